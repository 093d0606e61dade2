package io.gallero.sdk.ui.view.check.configuration

import java.io.Serializable

/**
 * The hints the check recognizer screen shows; a null one keeps the screen's default.
 */
data class CheckUserGuidanceStrings(
    val startScanning: String? = null,
    val scanning: String? = null,
    val capturing: String? = null,
    val processing: String? = null
) : Serializable
