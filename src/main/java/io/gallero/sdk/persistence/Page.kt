package io.gallero.sdk.persistence

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable

import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.process.ImageFilterType

/**
 * A stored page, known by the id of its directory in the page storage, with the document polygon
 * found on it, the filter applied to it and where its image came from.
 */
data class Page @JvmOverloads constructor(
    val pageId: String,
    val polygon: List<PointF> = emptyList(),
    val detectionStatus: DetectionStatus = DetectionStatus.ERROR_NOTHING_DETECTED,
    val imageFilterType: ImageFilterType = ImageFilterType.NONE,
    val source: PageImageSource = PageImageSource.MANUAL_SNAP,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pageId)
        out.writeTypedList(polygon)
        out.writeString(detectionStatus.name)
        out.writeString(imageFilterType.name)
        out.writeString(source.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Page> = object : Parcelable.Creator<Page> {
            override fun createFromParcel(parcel: Parcel) = Page(
                parcel.readString()!!,
                parcel.createTypedArrayList(PointF.CREATOR)!!,
                DetectionStatus.valueOf(parcel.readString()!!),
                ImageFilterType.valueOf(parcel.readString()!!),
                PageImageSource.valueOf(parcel.readString()!!),
            )

            override fun newArray(size: Int) = arrayOfNulls<Page>(size)
        }
    }
}
