/*
 * Keeps draft pages in their own directory under the app's files directory, which is created when
 * the storage is constructed.
 */
package io.gallero.sdk.persistence

import android.app.Application

import java.io.File

/**
 * Draft pages in the app's files directory.
 */
class InternalDraftPageStorage(application: Application, settings: PageStorageSettings) : PageStorageBase(settings), DraftPageStorage {

    override val pagesDirectory: File = File(application.filesDir, "gallero_sdk/draft_pages").apply { mkdirs() }
}
