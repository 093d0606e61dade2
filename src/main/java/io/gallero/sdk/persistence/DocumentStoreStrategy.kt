package io.gallero.sdk.persistence

import android.content.Context
import android.content.SharedPreferences

import java.io.File

/**
 * Where documents lie: one directory per document id in the SDK files directory set through
 * GalleroSDKInitializer.sdkFilesDirectory, else in the app's files directory.
 */
class DocumentStoreStrategy(context: Context, preferences: SharedPreferences) {

    private val documentsDirectory = File(
        preferences.getString("CUSTOM_SDK_FILES_PATH", null)?.let { File(it) } ?: File(context.filesDir, "gallero_sdk"),
        "documents"
    )

    fun ensureDocumentDirectory(documentId: String): File =
        File(documentsDirectory, documentId).apply { mkdirs() }

    fun getDocumentFile(documentId: String, name: String): File = File(File(documentsDirectory, documentId), name)

    fun getThumbnailFile(documentId: String): File = File(File(documentsDirectory, documentId), "thumbnail.jpg")

    /**
     * The name itself while no document directory holds a file of that name, else the name with
     * " (n)" before its extension, n counting up from 1.
     */
    fun getUniqueName(name: String): String {
        val taken = documentsDirectory.listFiles()?.flatMap { it.list()?.toList() ?: emptyList() }?.toSet() ?: emptySet()
        if (name !in taken) return name
        val base = name.substringBeforeLast('.')
        val extension = if (name.contains('.')) "." + name.substringAfterLast('.') else ""
        return generateSequence(1) { it + 1 }.map { "$base ($it)$extension" }.first { it !in taken }
    }
}
