/*
 * Logs license errors and forwards them to an optional delegate handler, doing both on the main
 * thread. handle posts the work to a main-looper Handler and returns at once, so the logging and
 * the delegate call run later, in the order they were posted.
 */
package io.gallero.sdk

import android.os.Handler
import android.os.Looper

import io.gallero.sap.SDKLicenseErrorHandler
import io.gallero.sdk.util.log.Logger

import license.LicenseStatus
import license.SdkFeature

class SDKLicenseErrorHandlerImpl(
    handler: SDKLicenseErrorHandler?, private val logger: Logger,
) : SDKLicenseErrorHandler {

    private var handler: SDKLicenseErrorHandler? = handler

    override fun handle(licenseStatus: Int, sdkFeature: Int, errorMessage: String) {
        mainHandler.post {
            logLicenseStatus(licenseStatus, sdkFeature, errorMessage)
            // When the delegate is null, only the log lines are written.
            handler?.handle(licenseStatus, sdkFeature, errorMessage)
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun logLicenseStatus(licenseStatus: Int, sdkFeature: Int, message: String) {
        val licenseStatus = LicenseStatus.fromCode(licenseStatus)
        val feature = SdkFeature.fromCode(sdkFeature)
        logger.e("GalleroSDK", "license status:${licenseStatus.name} message:${message}")

        // The feature line is logged only when the code maps to a feature other than NoSdkFeature.
        if (feature != SdkFeature.NoSdkFeature) {
            logger.e(
                "GalleroSDK", "feature not available:${feature.name}"
            )
        }
    }
}
