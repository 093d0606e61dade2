/*
 * Carries a picture's orientation and whether it was captured automatically, and is parcelable for
 * Android and serializable for Java.
 */
package io.gallero.sdk.camera

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CaptureInfo(
        val imageOrientation: Int,
        val isCapturedAutomatically: Boolean): Parcelable, Serializable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The orientation is written first, then the flag as 1 or 0, and createFromParcel must
        // read them back in that order.
        out.writeInt(imageOrientation)
        out.writeInt(if (isCapturedAutomatically) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CaptureInfo> {

        override fun createFromParcel(parcel: Parcel) =
                CaptureInfo(parcel.readInt(), parcel.readInt() != 0)

        override fun newArray(size: Int): Array<CaptureInfo?> {
            return arrayOfNulls(size)
        }

    }
}
