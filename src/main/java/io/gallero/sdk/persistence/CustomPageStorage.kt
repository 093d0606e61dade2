/*
 * Places pages in a pages folder under the custom SDK path read from default shared preferences,
 * creating the folder at construction.
 */
package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager

import java.io.File

/**
 * Pages in the directory set through GalleroSDKInitializer.sdkFilesDirectory.
 */
class CustomPageStorage(application: Application, settings: PageStorageSettings) : PageStorageBase(settings) {

    override val pagesDirectory: File = File(PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", null), "pages").apply { mkdirs() }
}
