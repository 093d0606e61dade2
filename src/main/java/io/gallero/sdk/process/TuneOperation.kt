/*
 * Parcelable tune operation that pairs a tune type with a value inside that type's closed min..max
 * range.
 */
package io.gallero.sdk.process

import android.os.Parcel
import android.os.Parcelable

data class TuneOperation(val tuneType: ImageFilterTuneType, val numValue: Float) :
    Operation(OperationType.TUNE) {

    init {
        // The check runs for direct construction and for createFromParcel alike. For a type with
        // range -1..1, the value 1 passes and 1.5 throws IllegalArgumentException.
        require(tuneType.minValue.rangeTo(tuneType.maxValue).contains(numValue)) {
            "value should be in range of min:${tuneType.minValue}..max:${tuneType.maxValue}"
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads the enum name and then the float in this same order, so the
        // writes and the reads must change together.
        dest.writeString(tuneType.name)
        dest.writeFloat(numValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TuneOperation> {
        override fun createFromParcel(parcel: Parcel): TuneOperation {
            return TuneOperation(
                ImageFilterTuneType.valueOf(parcel.readString()!!),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<TuneOperation?> {
            return arrayOfNulls(size)
        }
    }
}
