/*
 * Builds an AlertDialog from a MedicalCertificateErrorDialogConfig that newInstance stores in the
 * fragment's arguments, so the config survives when the fragment is recreated. The OK button calls
 * onRetry only if the activity implements MedicalCertificateErrorDialogInterface; otherwise the
 * click just closes the dialog. Button styling runs once the dialog is shown.
 */
package io.gallero.sdk.ui.view.mc.dialog

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Tells the user the certificate was not recognized; OK asks the hosting activity to retry.
 */
class MedicalCertificateErrorDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on the fragment, so back press and touches outside cannot dismiss the dialog; the OK
        // button is the only way to close it.
        isCancelable = false
        val config = requireArguments().getSerializable(CONFIG) as MedicalCertificateErrorDialogConfig
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(config.title)
            .setMessage(config.message)
            .setPositiveButton(config.okButtonText) { _, _ -> (activity as? MedicalCertificateErrorDialogInterface)?.onRetry() }
            .create()
        // The positive button exists only after the dialog is shown, so it is styled here.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).style(config)
        }
        return dialog
    }

    private fun Button.style(config: MedicalCertificateErrorDialogConfig) {
        if (config.buttonFilled) {
            // Tints the existing button background instead of replacing it with a flat colour.
            backgroundTintList = ColorStateList.valueOf(config.accentColor)
            setTextColor(config.filledButtonTextColor)
        } else {
            setTextColor(config.accentColor)
        }
    }

    companion object {
        private const val CONFIG = "config"

        fun newInstance(config: MedicalCertificateErrorDialogConfig) = MedicalCertificateErrorDialog().apply {
            arguments = Bundle().apply { putSerializable(CONFIG, config) }
        }
    }
}
