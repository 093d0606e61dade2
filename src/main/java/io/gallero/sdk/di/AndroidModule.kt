/*
 * Hands out Android framework objects taken from the one Application it is built with: system
 * services, managers, resources and the default SharedPreferences, with the Application itself
 * also exposed as a Context.
 */
package io.gallero.sdk.di

import android.app.ActivityManager
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Resources
import android.preference.PreferenceManager

import io.gallero.sdk.exceptions.base.SdkInjectionException

class AndroidModule constructor(private val application: Application) {

    fun providesActivityManager(): ActivityManager {
        // The as? cast turns a null or non-ActivityManager result into an SdkInjectionException.
        return application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: throw SdkInjectionException("Could not retrieve ActivityManager")
    }

    fun providesApplication() = application

    fun providesAssetManager(): AssetManager = application.assets

    fun providesContext() = application as Context

    fun providesDownloadManager(): DownloadManager =
        application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    fun providesPackageManager(): PackageManager = application.packageManager

    fun providesResources(): Resources = application.resources

    fun providesSharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
}
