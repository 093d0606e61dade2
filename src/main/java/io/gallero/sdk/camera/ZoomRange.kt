/*
 * Holds a zoom factor range, 0 to 1 by default, that can be passed in an Android Parcel or through
 * Java serialization.
 */
package io.gallero.sdk.camera

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ZoomRange(
        val minZoomFactor: Float = 0f,
        val maxZoomFactor: Float = 1f
): Parcelable, Serializable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(minZoomFactor)
        out.writeFloat(maxZoomFactor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ZoomRange> = object : Parcelable.Creator<ZoomRange> {
            override fun createFromParcel(`in`: Parcel): ZoomRange {
                // Kotlin evaluates arguments left to right, so the first float read becomes
                // minZoomFactor, matching the order writeToParcel uses.
                return ZoomRange(
                    `in`.readFloat(),
                    `in`.readFloat()
                )
            }

            override fun newArray(size: Int): Array<ZoomRange?> {
                return arrayOfNulls(size)
            }
        }
    }
}
