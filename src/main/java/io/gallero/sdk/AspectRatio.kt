/*
 * Holds an aspect ratio as a width and a height that can be passed through a Parcel or through
 * Java serialization.
 */
package io.gallero.sdk

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

open class AspectRatio(val width: Double, val height: Double) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Width is written first, then height. createFromParcel reads them in that same order, so
        // the two methods must change together.
        out.writeDouble(width)
        out.writeDouble(height)
    }

    companion object CREATOR : Parcelable.Creator<AspectRatio> {
        override fun createFromParcel(parcel: Parcel): AspectRatio {
            return AspectRatio(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<AspectRatio?> {
            return arrayOfNulls(size)
        }
    }

}
