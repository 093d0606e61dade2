package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager

import java.io.File

/**
 * Pages in the directory set through GalleroSDKInitializer.sdkFilesDirectory.
 */
class CustomPageStorage(application: Application, settings: PageStorageSettings) : PageStorageBase(settings) {

    private val directory = File(PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", null), "pages")

    /** Made again whenever it is asked for, so it is there after every page was removed with it. */
    override val pagesDirectory: File
        get() = directory.apply { mkdirs() }
}
