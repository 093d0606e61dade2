package io.gallero.sdk.ui.view.mc.configuration

import java.io.Serializable

/**
 * The hints the medical certificate screen shows; a null one keeps the screen's default.
 */
data class MedicalCertificateUserGuidanceStrings(
    val startScanning: String? = null,
    val scanning: String? = null,
    val capturing: String? = null,
    val processing: String? = null
) : Serializable
