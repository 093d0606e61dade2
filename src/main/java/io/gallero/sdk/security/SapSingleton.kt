/*
 * Holds one process-wide SapManager, which initializeSapManager must create before getInstance is
 * called; until then getInstance throws IllegalStateException. Creation looks for a license key,
 * first in the default shared preferences and otherwise in the application's manifest metadata. It
 * then logs whether a key was found and initializes the manager with that key. Both accessors are
 * synchronized on the object, so concurrent initialize and get calls see a consistent reference.
 */
package io.gallero.sdk.security

import android.content.Context
import android.content.pm.PackageManager
import android.preference.PreferenceManager

import io.gallero.sap.SapManager
import io.gallero.sdk.util.log.LoggerProvider

/**
 * Gallero SDK internal singleton.
 */
object SapSingleton {
    /**
     * Stays null until initializeSapManager runs; each later call replaces it with a newly created
     * manager.
     */
    private var sapManager: SapManager? = null

    @JvmStatic
    @Synchronized
    fun getInstance(): SapManager {
        if (sapManager != null)
            return sapManager!!
        else
            throw IllegalStateException(
                "Gallero SDK is not initialized. Please use GalleroSDKInitializer.class for the first SDK initialization."
            )
    }

    @JvmStatic
    @Synchronized
    fun initializeSapManager(context: Context) {
        val appContext = context.applicationContext
        sapManager = createSapManager(appContext)
    }

    /** Instantiates SapManager with provided [context] and returns it. */
    fun createSapManager(context: Context): SapManager {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val sm = SapManager()
        // Stays null when neither source holds a key, and that null is passed to initialize.
        var key: String? = null

        // A license key stored in the preferences takes precedence over the manifest metadata
        if (preferences.contains("GALLERO_SDK_LICENSE_KEY")) {
            key = preferences.getString("GALLERO_SDK_LICENSE_KEY", "")
        } else {
            try {
                val packageInfo = context.packageManager.getApplicationInfo(
                    context.packageName,
                    PackageManager.GET_META_DATA
                )
                val bundle = packageInfo.metaData
                if (null != bundle && bundle.containsKey("GALLERO_SDK_LICENSE_KEY")) {
                    key = bundle.getString("GALLERO_SDK_LICENSE_KEY")
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // No application info, so no license key from the metadata
            }
        }

        LoggerProvider.getLogger().apply {
            d("Gallero licensing","Application ID: ${context.packageName}")
            // Only whether a key exists is logged; the key itself is replaced by a placeholder.
            d("Gallero licensing","License: ${if (key == null) null else "<hidden>"}")
        }
        sm.initialize(context, key)
        return sm
    }
}
