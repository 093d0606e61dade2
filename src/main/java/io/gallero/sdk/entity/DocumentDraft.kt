/*
 * Bundles a Document with its pages and a PDF page size, and flattens all three into a Parcel.
 */
package io.gallero.sdk.entity

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize

data class DocumentDraft(
        val document: Document,
        val pages: List<Page>,
        var pageSize: PDFPageSize = PDFPageSize.FROM_IMAGE
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        document.writeToParcel(out, flags)
        // The page count is written before the pages so the reader knows how many Page records to
        // read back; a count of zero gives an empty list.
        out.writeInt(pages.size)
        for (page in pages) {
            page.writeToParcel(out, flags)
        }
        out.writeString(pageSize.name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentDraft> = Creator()
    }

    class Creator : Parcelable.Creator<DocumentDraft> {
        /**
         * Reads back in the order of writing: the document, the count, the pages, then the page
         * size by its enum name.
         */
        override fun createFromParcel(parcel: Parcel) = DocumentDraft(
                Document.CREATOR.createFromParcel(parcel),
                parcel.readInt().let { length ->
                    mutableListOf<Page>().apply {
                        for (i in 0 until length) {
                            add(Page.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString().let { PDFPageSize.valueOf(it) }
        )

        override fun newArray(size: Int) = arrayOfNulls<DocumentDraft>(size)
    }
}
