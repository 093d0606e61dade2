/*
 * Holds one recognized word with its confidence and bounding rect, and writes it to and reads it
 * from a Parcel. writeToParcel writes the word, then the confidence, then the rect. Creator reads
 * them back in the same order, so both sides must change together.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

/**
 * Bounding rectangle and confidence for a single word.
 *
 * @property word Recognized word.
 * @property boundingRect Position and size of bounding rectangle encompassing this word.
 */
data class GenericTextWordBox(
    val word: String,
    val confidenceValue: Double,
    val boundingRect: Rect
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(word)
            writeDouble(confidenceValue)
            // The Rect is stored as a nested Parcelable. The Creator therefore needs a class
            // loader to read it back.
            writeParcelable(boundingRect, flags)
        }
    }

    class Creator : Parcelable.Creator<GenericTextWordBox> {
        override fun createFromParcel(parcel: Parcel): GenericTextWordBox {
            return GenericTextWordBox(
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readParcelable<Rect>(GenericTextWordBox::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<GenericTextWordBox?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenericTextWordBox> = Creator()
    }
}
