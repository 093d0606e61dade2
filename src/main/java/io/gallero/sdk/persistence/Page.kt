package io.gallero.sdk.persistence

import android.os.Parcel
import android.os.Parcelable

/**
 * A stored page, known by the id of its directory in the page storage.
 */
data class Page(val pageId: String) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pageId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Page> = object : Parcelable.Creator<Page> {
            override fun createFromParcel(parcel: Parcel) = Page(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Page>(size)
        }
    }
}
