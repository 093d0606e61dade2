/*
 * Holds a document's metadata and lets it travel through an Android Parcel. Identity rests on id
 * alone, and writeToParcel and the nested Creator must handle the fields in the same order.
 */
package io.gallero.sdk.entity

import android.os.Parcel
import android.os.Parcelable

data class Document(
        var id: String = "",
        var name: String = "",
        var date: Long = 0,
        var pagesCount: Int = 0,
        var size: Long = -1,
        var thumbnailUri: String? = null,
        var ocrStatus: OcrStatus = OcrStatus.NOT_SCHEDULED,
        var language: Language? = null,
        var ocrText: String? = null,
        var documentType: DocumentType = DocumentType.UNKNOWN
) : Parcelable {
    /**
     * Replaces the data-class equality, so two Documents with the same id are equal even if every
     * other field differs. Because id is a var, changing it while the object sits in a hash-based
     * collection breaks lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if(other !is Document) {
            return false
        }
        if(id != other.id) return false
        return true
    }

    override fun hashCode(): Int = id.hashCode()

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeLong(date)
        out.writeInt(pagesCount)
        out.writeLong(size)
        out.writeString(thumbnailUri)
        out.writeString(ocrStatus.name)

        // A 0/1 marker comes before the language so the reader can tell null apart, because
        // Language.valueOf cannot take a null name.
        if (language == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(language?.name)
        }

        out.writeString(ocrText)
        out.writeString(documentType.name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Document> = Creator()
    }

    class Creator : Parcelable.Creator<Document> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them. Enums come back through
         * valueOf on their stored names, which throws if a name no longer exists.
         */
        override fun createFromParcel(parcel: Parcel) = Document(
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                OcrStatus.valueOf(parcel.readString()),
                if (parcel.readInt() == 0) null else Language.valueOf(parcel.readString()),
                parcel.readString(),
                DocumentType.valueOf(parcel.readString())
        )

        override fun newArray(size: Int) = arrayOfNulls<Document>(size)
    }
}
