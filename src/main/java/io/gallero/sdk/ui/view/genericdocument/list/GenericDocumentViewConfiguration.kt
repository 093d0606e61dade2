/*
 * Holds the generic document screen's texts, colours and field and document display rules in one
 * mutable object. prepareDefault fills it from string and colour resources. Views that hold the
 * same instance see each other's changes.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import androidx.core.content.ContextCompat
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.sdk.ui.genericdocument.R

/**
 * Texts, colours and display rules the generic document screen's views share.
 */
class GenericDocumentViewConfiguration(
    var startScanningTitle: String,
    var scanBackSideTitle: String,
    var scanFrontSideTitle: String,
    var scannedEverythingTitle: String,
    var imageTitle: String,
    var noDataTitle: String,
    var fieldsCountText: String,
    var confidenceValue: String,
    var tipTextColor: Int,
    var tipBackgroundColor: Int,
    var fieldsCountTextColor: Int,
    var fieldConfidenceHighColor: Int,
    var fieldConfidenceModerateColor: Int,
    var fieldConfidenceLowColor: Int,
    var fieldConfidenceTextColor: Int,
    var primaryColor: Int
) {
    /**
     * Keyed by a field type's normalized name. A field with no entry is shown as VisibleIfNotEmpty
     * by the list view.
     */
    var fieldsDisplayMap: MutableMap<String, FieldProperties> = HashMap()
    /**
     * Keyed by a document type's normalized name and used for section header text; a missing entry
     * falls back to the type name.
     */
    var documentDisplayMap: MutableMap<String, DocumentProperties> = HashMap()
    /**
     * Normalized names of field types that are never shown, whatever fieldsDisplayMap says.
     */
    var excludedFields: Set<String> = emptySet()

    companion object {
        // The arguments follow the constructor's order. Tip text and field confidence text default
        // to white, and the fields count text and primary colour share one resource. The display
        // maps and the exclusion set start empty.
        fun prepareDefault(context: Context) = GenericDocumentViewConfiguration(
            context.getString(R.string.gallero_sdk_generic_document_start_scanning),
            context.getString(R.string.gallero_sdk_generic_document_scan_back_side),
            context.getString(R.string.gallero_sdk_generic_document_scan_front_side),
            context.getString(R.string.gallero_sdk_generic_document_scanned_everything),
            context.getString(R.string.gallero_sdk_generic_document_image),
            context.getString(R.string.gallero_sdk_generic_document_no_data),
            context.getString(R.string.gallero_sdk_generic_document_fields_count),
            context.getString(R.string.gallero_sdk_generic_document_confidence),
            ContextCompat.getColor(context, android.R.color.white),
            ContextCompat.getColor(context, R.color.gallero_sdk_generic_document_tip_background),
            ContextCompat.getColor(context, R.color.gallero_sdk_generic_document_primary),
            ContextCompat.getColor(context, R.color.gallero_sdk_generic_document_confidence_high),
            ContextCompat.getColor(context, R.color.gallero_sdk_generic_document_confidence_moderate),
            ContextCompat.getColor(context, R.color.gallero_sdk_generic_document_confidence_low),
            ContextCompat.getColor(context, android.R.color.white),
            ContextCompat.getColor(context, R.color.gallero_sdk_generic_document_primary)
        )
    }
}
