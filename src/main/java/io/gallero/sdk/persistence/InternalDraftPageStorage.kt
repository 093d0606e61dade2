package io.gallero.sdk.persistence

import android.app.Application

import java.io.File

/**
 * Draft pages in the app's files directory.
 */
class InternalDraftPageStorage(application: Application, settings: PageStorageSettings) : PageStorageBase(settings), DraftPageStorage {

    private val directory = File(application.filesDir, "gallero_sdk/draft_pages")

    /** Made again whenever it is asked for, so it is there after every page was removed with it. */
    override val pagesDirectory: File
        get() = directory.apply { mkdirs() }
}
