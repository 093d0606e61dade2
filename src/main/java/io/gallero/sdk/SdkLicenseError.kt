package io.gallero.sdk

/**
 * Extends Error, not Exception, so catch (e: Exception) does not catch it.
 */
class SdkLicenseError (
        val errorMessage: String? = null
): Error(
        errorMessage ?: "License is not valid or feature not available"
)
