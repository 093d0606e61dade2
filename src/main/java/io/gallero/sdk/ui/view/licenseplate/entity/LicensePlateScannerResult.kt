/*
 * Wraps a plate string as a Parcelable so it can travel in Bundles; the parcel carries only that
 * one string.
 */
package io.gallero.sdk.ui.view.licenseplate.entity

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.licenseplate.LicensePlateScanResult

/**
 * The plate the license plate scanner returns to its caller.
 */
data class LicensePlateScannerResult(val rawString: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(rawString)
    }

    companion object CREATOR : Parcelable.Creator<LicensePlateScannerResult> {
        /**
         * readString()!! throws on a null entry, but writeToParcel always writes the non-null
         * rawString.
         */
        override fun createFromParcel(parcel: Parcel) = LicensePlateScannerResult(parcel.readString()!!)

        override fun newArray(size: Int): Array<LicensePlateScannerResult?> = arrayOfNulls(size)
    }
}

/**
 * Copies only rawString from the library's scan result.
 */
fun LicensePlateScanResult.toRtuResult() = LicensePlateScannerResult(rawString)
