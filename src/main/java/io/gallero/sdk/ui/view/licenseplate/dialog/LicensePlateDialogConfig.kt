package io.gallero.sdk.ui.view.licenseplate.dialog

import java.io.Serializable

/**
 * Texts and colours of the confirmation dialog: defaults from the screen's resources, then
 * overwritten by the caller's configuration.
 */
class LicensePlateDialogConfig(
    titleText: String,
    messageText: String,
    confirmButtonText: String,
    retryButtonText: String,
    accentColor: Int,
    confirmButtonFilled: Boolean,
    confirmButtonTextColor: Int,
) : Serializable {
    var dialogTitle = titleText
    var dialogMessage = messageText
    var confirmButtonText = confirmButtonText
    var retryButtonText = retryButtonText
    var accentColor = accentColor
    var isButtonFilled = confirmButtonFilled
    var filledButtonTextColor = confirmButtonTextColor
}
