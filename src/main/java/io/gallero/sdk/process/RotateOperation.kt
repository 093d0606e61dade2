/*
 * A rotate step whose only parcelled field is degrees, so a round trip through a Parcel gives back
 * an equal operation.
 */
package io.gallero.sdk.process

import android.os.Parcel
import android.os.Parcelable

/**
 * Turns the image clockwise by the given degrees.
 */
data class RotateOperation(val degrees: Int) : Operation(OperationType.ROTATE), Parcelable {

    /**
     * The operation type is not written; the constructor sets it again to ROTATE when the
     * operation is read back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(degrees)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RotateOperation> = object : Parcelable.Creator<RotateOperation> {
            override fun createFromParcel(parcel: Parcel) = RotateOperation(parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<RotateOperation>(size)
        }
    }
}
