/*
 * Carries one ImageFilterType as a parcelable operation tagged with the FILTER type, storing only
 * the enum constant's name.
 */
package io.gallero.sdk.process

import android.os.Parcel
import android.os.Parcelable

data class FilterOperation(val filterType: ImageFilterType) : Operation(OperationType.FILTER), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filterType.name)
    }

    class Creator : Parcelable.Creator<FilterOperation> {
        override fun createFromParcel(parcel: Parcel): FilterOperation {
            // valueOf needs the exact constant name, so renaming a constant breaks reading a name
            // written before; an unknown name throws IllegalArgumentException.
            return FilterOperation(
                    ImageFilterType.valueOf(parcel.readString())
            )
        }

        override fun newArray(size: Int): Array<FilterOperation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterOperation> = Creator()
    }
}
