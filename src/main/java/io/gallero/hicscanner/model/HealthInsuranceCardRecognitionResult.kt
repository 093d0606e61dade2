package io.gallero.hicscanner.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The outcome of recognizing a health insurance card. Parcelable, as the screen returns it in its
 * result intent.
 */
class HealthInsuranceCardRecognitionResult(val status: HealthInsuranceCardDetectionStatus) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HealthInsuranceCardRecognitionResult> {
            override fun createFromParcel(source: Parcel) =
                HealthInsuranceCardRecognitionResult(HealthInsuranceCardDetectionStatus.valueOf(source.readString()!!))

            override fun newArray(size: Int) = arrayOfNulls<HealthInsuranceCardRecognitionResult>(size)
        }
    }
}
