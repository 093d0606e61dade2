package io.gallero.sdk.entity

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.process.PDFPageSize

/**
 * The SnappingDraft class holds the information about a list of pages.
 */
class SnappingDraft(val pages: MutableList<Page> = ArrayList(), @JvmField var documentName: String? = null, @JvmField var isCombined: Boolean = true, @JvmField var pageSize: PDFPageSize = PDFPageSize.FROM_IMAGE) : Parcelable {

    @Throws(NoPageByIndexException::class)
    fun getPage(position: Int): Page {
        // Valid positions are 0 until size; an empty draft rejects every position.
        if (pages.size == 0 || position < 0 || position >= pages.size) {
            throw NoPageByIndexException()
        }
        return pages[position]
    }

    /**
     * Checks if the list of pages is empty
     *
     * @return `true` if empty, `false` otherwise
     */
    fun isEmpty(): Boolean {
        return pages.isEmpty()
    }

    /**
     * Deletes a page by index from the list of pages.
     *
     * @param index index of the page in the list to delete
     */
    @Throws(NoPageByIndexException::class)
    fun deletePage(index: Int) {
        if (pages.size == 0 || index < 0 || index >= pages.size) {
            throw NoPageByIndexException()
        }
        pages.removeAt(index)
    }

    /**
     * Replaces a page at provided position.
     *
     * @param index position in the list of pages to replace
     * @param page replacing page
     */
    @Throws(NoPageByIndexException::class)
    fun replacePage(index: Int, page: Page) {
        if (pages.size == 0 || index < 0 || index >= pages.size) {
            throw NoPageByIndexException()
        }
        // Example with size 3 and index 2: after removal the size is 2, equal to the index, so the
        // page is appended and keeps position 2.
        pages.removeAt(index)
        if (index == pages.size) {
            pages.add(page)
        } else {
            pages.add(index, page)
        }
    }

    /**
     * Deletes a provided page from the list of pages. Shifts all the following pages to the left
     *
     * @param page page to delete
     */
    @SuppressWarnings("WeakerAccess")
    fun deletePage(page: Page) {
        // Only the first equal page is removed, and a missing page is ignored without error.
        pages.remove(page)
    }

    /**
     * Adds a page to the provided position in the list of pages. All the following pages will be shifted to the right.
     *
     * @param index position at which insert the page
     * @param page page to insert
     */
    @SuppressWarnings("WeakerAccess")
    fun addPage(index: Int, page: Page) {
        // There is no range check here: index may equal size to append, and outside 0..size the
        // list throws its own IndexOutOfBoundsException instead of NoPageByIndexException.
        pages.add(index, page)
    }

    /**
     * Adds a page to the end of the list of pages.
     *
     * @param page page to add
     */
    @SuppressWarnings("WeakerAccess")
    fun addPage(page: Page) {
        pages.add(page)
    }

    /**
     * Returns the position of the provided page in the list of pages.
     *
     * @param page page to search for
     * @return the position of the page in the list, or `-1` if page has not been found
     */
    @SuppressWarnings("WeakerAccess")
    fun getPosition(page: Page): Int {
        return pages.indexOf(page)
    }

    /**
     * Number of items in the draft.

     * @return number of items
     */
    fun size(): Int {
        return pages.size
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order is count, pages, name, flag, then page size name; createFromParcel reads
        // in this exact order.
        out.writeInt(pages.size)
        for (page in pages) {
            page.writeToParcel(out, flags)
        }
        out.writeString(documentName)
        // Stored as 1 or 0, and reading treats any nonzero value as true.
        out.writeInt(if (isCombined) 1 else 0)
        // Stored by constant name, and valueOf throws when reading a name that PDFPageSize lacks.
        out.writeString(pageSize.name)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<SnappingDraft> = object : Parcelable.Creator<SnappingDraft> {
            override fun createFromParcel(`in`: Parcel): SnappingDraft {
                val pagesCount = `in`.readInt()
                val pages = ArrayList<Page>(pagesCount)
                for (i in 0 until pagesCount) {
                    pages.add(Page.CREATOR.createFromParcel(`in`))
                }
                // documentName may be null; writeString and readString carry a null through.
                val pdfName = `in`.readString()
                return SnappingDraft(pages, pdfName, `in`.readInt() != 0, PDFPageSize.valueOf(`in`.readString()))
            }

            override fun newArray(size: Int): Array<SnappingDraft?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This extends IndexOutOfBoundsException, so callers catching that type also catch it.
     */
    class NoPageByIndexException : IndexOutOfBoundsException()
}
