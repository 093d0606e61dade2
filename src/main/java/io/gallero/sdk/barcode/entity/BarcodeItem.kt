/*
 * A decoded barcode that crosses intents as a Parcel. writeToParcel lays the fields out in a fixed
 * order, with counts written before the metadata and the points. CREATOR reads them back in that
 * same order.
 */
package io.gallero.sdk.barcode.entity

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable

/**
 * One decoded barcode. textWithExtension is the text followed by the UPC/EAN extension, if any;
 * resultPoints are in the pixels of the frame (or of its finder area) it was found in.
 */
class BarcodeItem(
    val barcodeFormat: BarcodeFormat,
    val text: String,
    val textWithExtension: String,
    val rawBytes: ByteArray,
    val metadata: Map<BarcodeMetadataKey, Any>,
    val resultPoints: List<PointF>,
    val formattedData: BarcodeFormattedData? = null,
) : Parcelable {

    /** The same barcode with the data the batch list shows. */
    constructor(item: BarcodeItem, formattedData: BarcodeFormattedData?) : this(
        item.barcodeFormat, item.text, item.textWithExtension, item.rawBytes, item.metadata, item.resultPoints, formattedData
    )

    override fun describeContents(): Int = 0

    /**
     * Metadata values are written as their text.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(barcodeFormat.name)
        out.writeString(text)
        out.writeString(textWithExtension)
        out.writeByteArray(rawBytes)
        // The count precedes the pairs so createFromParcel knows how many key and value strings to
        // read; an empty map writes 0 and nothing else.
        out.writeInt(metadata.size)
        metadata.forEach { (key, value) ->
            out.writeString(key.name)
            // Values become strings, so after a round trip every metadata value is a String,
            // whatever type it had before.
            out.writeString(value.toString())
        }
        out.writeInt(resultPoints.size)
        resultPoints.forEach {
            out.writeFloat(it.x)
            out.writeFloat(it.y)
        }
        // With no formattedData, both writes are null strings.
        out.writeString(formattedData?.title)
        out.writeString(formattedData?.description)
    }

    companion object CREATOR : Parcelable.Creator<BarcodeItem> {
        override fun createFromParcel(parcel: Parcel): BarcodeItem {
            val format = BarcodeFormat.valueOf(parcel.readString()!!)
            val text = parcel.readString()!!
            val textWithExtension = parcel.readString()!!
            val rawBytes = parcel.createByteArray()!!
            // Each pair is read key first, then value, as written; an unknown key name makes
            // valueOf throw.
            val metadata = List(parcel.readInt()) {
                BarcodeMetadataKey.valueOf(parcel.readString()!!) to parcel.readString()!! as Any
            }.toMap()
            // Arguments are evaluated left to right, so x is read before y, matching the write
            // order.
            val points = List(parcel.readInt()) { PointF(parcel.readFloat(), parcel.readFloat()) }
            val title = parcel.readString()
            val description = parcel.readString()
            // Only two non-null strings rebuild formattedData; the two nulls written for a missing
            // one give null again.
            val formattedData = if (title != null && description != null) BarcodeFormattedData(title, description) else null
            return BarcodeItem(format, text, textWithExtension, rawBytes, metadata, points, formattedData)
        }

        override fun newArray(size: Int): Array<BarcodeItem?> = arrayOfNulls(size)
    }
}
