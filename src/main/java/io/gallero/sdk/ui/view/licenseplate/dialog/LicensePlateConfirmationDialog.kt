/*
 * Builds an AlertDialog from a LicensePlateDialogConfig and a LicensePlateScannerResult.
 * newInstance packs both into the fragment's arguments, so they survive when the fragment is
 * recreated. The message is the configured text, then a line break, then the plate's raw string.
 * Button clicks and cancellation are reported to the hosting activity. Button colours are applied
 * only once the dialog is shown.
 */
package io.gallero.sdk.ui.view.licenseplate.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

/**
 * Shows the scanned plate; confirming hands it to the host, retrying (or dismissing) resumes
 * scanning.
 */
class LicensePlateConfirmationDialog : DialogFragment() {

    /**
     * The cast runs on every access. An activity that does not implement the interface throws
     * ClassCastException when a button is pressed or the dialog is cancelled.
     */
    private val host get() = requireActivity() as LicensePlateConfirmationDialogInterface
    /**
     * Read from the arguments on each access; the !! throws if no result was stored under RESULT.
     */
    private val result get() = requireArguments().getParcelable<LicensePlateScannerResult>(RESULT)!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val config = requireArguments().getSerializable(CONFIG) as LicensePlateDialogConfig
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(config.dialogTitle)
            .setMessage(config.dialogMessage + "\n" + result.rawString)
            .setPositiveButton(config.confirmButtonText) { _, _ -> host.onLicensePlateConfirmed(result) }
            .setNegativeButton(config.retryButtonText) { _, _ -> host.onLicensePlateRejected() }
            .create()
        // The buttons are styled in the show listener, because AlertDialog creates its buttons
        // only when it is shown.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(config.accentColor)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).apply {
                // Filled means an accent background with the filled text colour. Otherwise only
                // the text takes the accent colour, as the retry button always does.
                if (config.isButtonFilled) {
                    setBackgroundColor(config.accentColor)
                    setTextColor(config.filledButtonTextColor)
                } else {
                    setTextColor(config.accentColor)
                }
            }
        }
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // super runs first so the fragment's own cancel handling finishes before the host hears of
        // the rejection.
        host.onLicensePlateRejected()
    }

    companion object {
        private const val CONFIG = "config"
        private const val RESULT = "result"

        fun newInstance(config: LicensePlateDialogConfig, result: LicensePlateScannerResult) =
            LicensePlateConfirmationDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(CONFIG, config)
                    putParcelable(RESULT, result)
                }
            }
    }
}
