/*
 * Holds the error dialog's settings as internal mutable fields that MedicalCertificateErrorDialog
 * reads within this module. Public setters are the only way to change them from other modules.
 * Because the class is Serializable, it can travel in the dialog's arguments Bundle.
 */
package io.gallero.sdk.ui.view.mc.dialog

import java.io.Serializable

/**
 * Texts and colours of the error dialog shown when a snapped certificate is not recognized.
 */
class MedicalCertificateErrorDialogConfig(
    internal var title: String,
    internal var message: String,
    internal var okButtonText: String,
    internal var accentColor: Int,
    internal var buttonFilled: Boolean,
    internal var filledButtonTextColor: Int
) : Serializable {
    fun setDialogTitle(value: String) { title = value }
    fun setDialogMessage(value: String) { message = value }
    fun setOkButtonText(value: String) { okButtonText = value }
    fun setAccentColor(value: Int) { accentColor = value }
    fun setButtonFilled(value: Boolean) { buttonFilled = value }
    fun setFilledButtonTextColor(value: Int) { filledButtonTextColor = value }
}
