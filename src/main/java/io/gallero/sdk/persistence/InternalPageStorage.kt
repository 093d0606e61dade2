/*
 * Keeps finished pages in a directory under the app's files directory, which is created when the
 * storage is constructed.
 */
package io.gallero.sdk.persistence

import android.app.Application

import java.io.File

/**
 * Pages in the app's files directory.
 */
class InternalPageStorage(application: Application, settings: PageStorageSettings) : PageStorageBase(settings) {

    override val pagesDirectory: File = File(application.filesDir, "gallero_sdk/pages").apply { mkdirs() }
}
