package io.gallero.sdk.ui.result

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * The id under which a ResultRepository keeps a result, with the result's type. Screens return it
 * as their "rtuResult" extra.
 */
data class ResultWrapper<T>(val resultId: String, val clazz: Class<T>) : Serializable, Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(resultId)
        out.writeString(clazz.name)
    }

    companion object CREATOR : Parcelable.Creator<ResultWrapper<*>> {
        override fun createFromParcel(parcel: Parcel): ResultWrapper<*> =
            ResultWrapper(parcel.readString()!!, Class.forName(parcel.readString()!!))

        override fun newArray(size: Int): Array<ResultWrapper<*>?> = arrayOfNulls(size)
    }
}
