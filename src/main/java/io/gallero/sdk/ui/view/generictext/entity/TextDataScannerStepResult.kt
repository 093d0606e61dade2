/*
 * Carries one step's recognized text across a Parcel as tag, text and confidence.
 */
package io.gallero.sdk.ui.view.generictext.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * The text recognized in one step, with the step's tag and the recognition confidence.
 */
data class TextDataScannerStepResult(val stepTag: String, val text: String, val confidence: Double) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel: tag, then text, then
     * confidence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(stepTag)
        out.writeString(text)
        out.writeDouble(confidence)
    }

    companion object CREATOR : Parcelable.Creator<TextDataScannerStepResult> {
        /**
         * The !! throws if a string reads back as null. The constructor takes only non-null
         * strings, so writeToParcel never writes one.
         */
        override fun createFromParcel(parcel: Parcel) =
            TextDataScannerStepResult(parcel.readString()!!, parcel.readString()!!, parcel.readDouble())

        override fun newArray(size: Int): Array<TextDataScannerStepResult?> = arrayOfNulls(size)
    }
}
