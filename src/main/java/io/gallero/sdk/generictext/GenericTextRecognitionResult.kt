package io.gallero.sdk.generictext

import android.os.Parcel
import android.os.Parcelable

/**
 * A single generic text recognition result.
 *
 * @property rawText A raw string as it was recognized by OCR engine.
 * @property confidenceValue Confidence value of the recognition.
 * @property wordBoxes A positions and content of individual words in the image.
 * @property validationSuccessful A flag indicating whether [GenericTextRecognizer.setValidator] pattern has matched a result.
 */
data class GenericTextRecognitionResult(
    val rawText: String,
    val confidenceValue: Double,
    val wordBoxes: List<GenericTextWordBox>,
    val validationSuccessful: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in Creator: string, double, box count, boxes,
     * flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(rawText)
            writeDouble(confidenceValue)
            // The count tells the reader how many boxes follow. Boxes are written inline rather
            // than through writeParcelable, so they are read back with GenericTextWordBox.CREATOR
            // directly.
            writeInt(wordBoxes.size)
            wordBoxes.forEach { it.writeToParcel(dest, flags) }
            // The boolean is stored as 1 or 0, and the reader treats any nonzero value as true.
            writeInt(if (validationSuccessful) 1 else 0 )
        }
    }

    class Creator : Parcelable.Creator<GenericTextRecognitionResult> {
        override fun createFromParcel(parcel: Parcel): GenericTextRecognitionResult {
            return GenericTextRecognitionResult(
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readInt().let { count ->
                        ArrayList<GenericTextWordBox>(count).apply {
                            repeat(count) {
                                add(GenericTextWordBox.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<GenericTextRecognitionResult?> {
                return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenericTextRecognitionResult> = Creator()
    }
}
