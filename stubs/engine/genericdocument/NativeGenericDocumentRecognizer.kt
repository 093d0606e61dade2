// Native engine stand-in: the identity document engine. It reads no fields; it takes the largest
// area that stands out from the plain background (engine.Luma.regions) as the document and tells its
// kind by its shape: an ID-1 card (width over height 1.5 to 1.7) is the first accepted card type, a
// passport page (1.3 to 1.5) is a passport if passports are accepted. A document of no accepted type,
// and a plain image, give ErrorNothingFound. Without recognition asked for, a found document gives
// SuccessFound and no document; the cropped image is cut from a Bitmap or JPEG input. Its one field
// is the photo, the largest area standing out within the document (`<type>.Photo`, cut from a Bitmap
// or JPEG input), unless that field type is excluded.
package io.gallero.genericdocument

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect

import engine.Luma
import engine.bitmapLuma
import engine.nv21Luma

import io.gallero.genericdocument.entity.CommonFieldType
import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentScanResult
import io.gallero.genericdocument.entity.GenericDocumentScanResult.DocumentType
import io.gallero.genericdocument.entity.GenericDocumentScanResult.RecognitionStatus

class NativeGenericDocumentRecognizer {

    fun scanBitmap(bitmap: Bitmap, types: List<DocumentType>, excluded: Set<String>, shouldRecognize: Boolean): GenericDocumentScanResult =
        scan(bitmapLuma(bitmap), bitmap, types, excluded, shouldRecognize)

    fun scanJpeg(jpeg: ByteArray, types: List<DocumentType>, excluded: Set<String>, shouldRecognize: Boolean): GenericDocumentScanResult? =
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)?.let { scanBitmap(it, types, excluded, shouldRecognize) }

    fun scanNv21(nv21: ByteArray, width: Int, height: Int, finderRect: Rect?, types: List<DocumentType>,
                 excluded: Set<String>, shouldRecognize: Boolean): GenericDocumentScanResult {
        val image = nv21Luma(nv21, width, height)
        return scan(if (finderRect != null) image.crop(finderRect) else image, null, types, excluded, shouldRecognize)
    }

    private fun scan(image: Luma, bitmap: Bitmap?, types: List<DocumentType>, excluded: Set<String>,
                     shouldRecognize: Boolean): GenericDocumentScanResult {
        val area = image.regions().firstOrNull()
        val ratio = if (area == null) 0 else area.width() * 10 / area.height()
        val type = when (ratio) {
            in 15..17 -> types.firstOrNull { it != DocumentType.DePassport }
            in 13..14 -> DocumentType.DePassport.takeIf { it in types }
            else -> null
        } ?: return GenericDocumentScanResult(RecognitionStatus.ErrorNothingFound, null, null)
        val cropped = bitmap?.let { Bitmap.createBitmap(it, area!!.left, area.top, area.width(), area.height()) }
        val photo = image.crop(area!!).regions().firstOrNull()?.takeIf { "${type.name}.Photo" !in excluded }?.let {
            Field(Field.Type("Photo", "${type.name}.Photo", CommonFieldType.Photo), null,
                cropped?.let { c -> Bitmap.createBitmap(c, it.left, it.top, it.width(), it.height()) })
        }
        return if (shouldRecognize)
            GenericDocumentScanResult(RecognitionStatus.Success, cropped, GenericDocument(GenericDocument.Type(type.name, type.name), listOfNotNull(photo)))
        else GenericDocumentScanResult(RecognitionStatus.SuccessFound, cropped, null)
    }
}
