/*
 * Composer input of stored pages; its size is the page count of the list.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.persistence.Page

data class PdfRendererPagesInput(val pages: List<Page>): PdfRendererInput() {
    override fun getSize(): Int {
        return pages.size
    }
}
