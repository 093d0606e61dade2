package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager

import java.io.File

/**
 * Draft pages in the directory set through GalleroSDKInitializer.sdkFilesDirectory.
 */
class CustomDraftPageStorage(application: Application, settings: PageStorageSettings) : PageStorageBase(settings), DraftPageStorage {

    private val directory = File(PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", null), "draft_pages")

    /** Made again whenever it is asked for, so it is there after every page was removed with it. */
    override val pagesDirectory: File
        get() = directory.apply { mkdirs() }
}
