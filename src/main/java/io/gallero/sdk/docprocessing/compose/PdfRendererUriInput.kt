/*
 * Composer input of file URIs; inputEncrypted makes SimpleComposer read them through
 * FileIOProcessor.
 */
package io.gallero.sdk.docprocessing.compose

import android.net.Uri

data class PdfRendererUriInput(val uris: List<Uri>, val inputEncrypted: Boolean = false): PdfRendererInput() {
    override fun getSize(): Int {
        return uris.size
    }
}
