package io.gallero.sdk.barcode.entity

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

/**
 * The result of the Barcode Scanner operation.
 */
class BarcodeScanningResult(
        /** The list of detected barcode items. */
        val barcodeItems: List<BarcodeItem>,

        /** The timestamp in milliseconds when the barcode is detected. */
        val timestamp: Long = System.currentTimeMillis()
) : Parcelable {

    /** The current camera preview frame while scanning. It is not written to the parcel. */
    var previewFrame: Bitmap? = null

    constructor(
            barcodeItems: List<BarcodeItem>,
            timestamp: Long = System.currentTimeMillis(),
            previewFrame: Bitmap?
    ) : this(barcodeItems, timestamp) {
        this.previewFrame = previewFrame
    }

    override fun describeContents(): Int = 0

    /**
     * The order is the item count, then each item, then the timestamp. createFromParcel reads in
     * this same order. previewFrame is not written, so a restored result has it null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(barcodeItems.size)
        barcodeItems.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeLong(timestamp)
    }

    companion object CREATOR : Parcelable.Creator<BarcodeScanningResult> {
        override fun createFromParcel(parcel: Parcel): BarcodeScanningResult {
            val barcodeItemsSize = parcel.readInt()
            val barcodeItems: List<BarcodeItem> = List(barcodeItemsSize) {
                BarcodeItem.CREATOR.createFromParcel(parcel)
            }
            val timestamp = parcel.readLong()
            // The timestamp read from the parcel is passed on, so the restored result keeps the
            // detection time instead of taking the current time.
            return BarcodeScanningResult(barcodeItems, timestamp)
        }

        override fun newArray(size: Int): Array<BarcodeScanningResult?> = arrayOfNulls(size)
    }

}
