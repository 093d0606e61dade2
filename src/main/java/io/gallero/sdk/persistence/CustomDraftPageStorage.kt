/*
 * Places draft pages in a draft_pages folder under the custom SDK path read from default shared
 * preferences, creating it at construction.
 */
package io.gallero.sdk.persistence

import android.app.Application
import android.preference.PreferenceManager

import java.io.File

/**
 * Draft pages in the directory set through GalleroSDKInitializer.sdkFilesDirectory.
 */
class CustomDraftPageStorage(application: Application, settings: PageStorageSettings) : PageStorageBase(settings), DraftPageStorage {

    override val pagesDirectory: File = File(PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", null), "draft_pages").apply { mkdirs() }
}
