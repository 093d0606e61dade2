/*
 * Carries a crop polygon as a parcelable operation tagged with the CROP type. Points are written
 * as a count followed by each PointF, and the Creator reads them back in that same order, so the
 * two methods must change together.
 */
package io.gallero.sdk.process

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class CropOperation(val polygon: List<PointF>) : Operation(OperationType.CROP), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty polygon writes 0 and reads back as an empty list.
        parcel.writeInt(polygon.size)
        polygon.forEach { point: PointF ->
            parcel.writeParcelable(point, flags)
        }
    }

    class Creator : Parcelable.Creator<CropOperation> {
        override fun createFromParcel(parcel: Parcel): CropOperation {
            val size = parcel.readInt()
            val list: MutableList<PointF> = ArrayList(size)
            repeat(size) {
                list.add(parcel.readParcelable(CropOperation::class.java.classLoader))
            }
            return CropOperation(list)
        }

        override fun newArray(size: Int): Array<CropOperation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CropOperation> = Creator()
    }
}
