package io.gallero.sdk.ui.view.mc.dialog

/**
 * Implemented by the activity that shows the error dialog; its OK button asks for a retry.
 */
interface MedicalCertificateErrorDialogInterface {
    fun onRetry()
}
