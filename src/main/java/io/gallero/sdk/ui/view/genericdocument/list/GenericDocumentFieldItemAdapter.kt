/*
 * Feeds a RecyclerView with two kinds of rows, document fields and section headers, from a list
 * diffed by GenericDocumentListDiffCallback. getItemViewType maps each item class to a
 * GenericDocumentListViewType ordinal. onCreateViewHolder inflates the matching layout and applies
 * the configured colours, and onBindViewHolder fills text, image and a confidence badge.
 * Configuration is read through the Provider at each use, so a holder keeps the colours from its
 * creation, while titles and confidence colours follow the configuration current at bind time.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter

import io.gallero.genericdocument.entity.CommonFieldType
import io.gallero.sdk.ui.genericdocument.R
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentListViewType.FIELD
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentListViewType.SECTION

import javax.inject.Provider

import kotlin.math.roundToInt

/**
 * An implementation of [ListAdapter] to show the fields in their own separate [DocumentFieldItemViewHolder]
 * and the section headers in a [DocumentSectionItemViewHolder].
 */
internal class GenericDocumentFieldItemAdapter(private val context: Context, private val configProvider: Provider<GenericDocumentViewConfiguration>) :
    ListAdapter<GenericDocumentListViewModel, DocumentItemViewHolder>(
        GenericDocumentListDiffCallback()
    ) {
    /**
     * Alpha components for Color.argb on the 0–255 scale: the field type label uses 180 and the
     * field image background uses 100, each combined with the primary colour's RGB.
     */
    companion object {
        private const val IMAGE_GENERIC_DOCUMENT_FIELD_ALPHA = 100
        private const val TYPE_TITLE_FIELD_ALPHA = 180
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentItemViewHolder {
        val viewHolder: DocumentItemViewHolder
        val color: Int
        val textView: TextView
        if (viewType == FIELD.ordinal) {
            val view = LayoutInflater.from(context).inflate(R.layout.gallero_sdk_generic_document_field_item, parent, false)
            viewHolder = DocumentFieldItemViewHolder(view)
            // The value text gets the full primary colour, and the label and image tint reuse its
            // RGB with lower alpha; for example, primary 0xFF2196F3 gives a label colour of
            // argb(180, 0x21, 0x96, 0xF3).
            val primaryColor = configProvider.get().primaryColor.also {
                viewHolder.value.setTextColor(it)
                viewHolder.type.setTextColor(Color.argb(TYPE_TITLE_FIELD_ALPHA,
                                Color.red(it),
                                Color.green(it),
                                Color.blue(it)))
                viewHolder.image.backgroundTintList = ColorStateList.valueOf(Color.argb(IMAGE_GENERIC_DOCUMENT_FIELD_ALPHA,
                                Color.red(it),
                                Color.green(it),
                                Color.blue(it)))
            }
            // For field rows, the text view coloured after the branches is the confidence label,
            // and it shares fieldConfidenceTextColor with the confidence icon.
            color = configProvider.get().fieldConfidenceTextColor.also { viewHolder.confidenceImage.imageTintList = ColorStateList.valueOf(it) }
            textView = viewHolder.confidence
        } else if (viewType == SECTION.ordinal) {
            val view = LayoutInflater.from(context).inflate(R.layout.gallero_sdk_generic_document_section_item, parent, false)
            viewHolder = DocumentSectionItemViewHolder(view)
            color = configProvider.get().primaryColor
            textView = viewHolder.value
        } else {
            // Rejects any view type other than the two ordinals that getItemViewType returns.
            throw IllegalArgumentException("Unknown type of view holder $viewType")
        }
        // Runs after the branches so each row kind colours exactly one text view: the confidence
        // label for fields, the header text for sections.
        textView.setTextColor(color)
        return viewHolder
    }

    /**
     * The casts below rely on getItemViewType having created the holder class that matches each
     * item class.
     */
    override fun onBindViewHolder(holder: DocumentItemViewHolder, position: Int) {
        val item = getItem(position)
        if (item is FieldViewModel) {
            val viewHolder = holder as DocumentFieldItemViewHolder
            val field = item.field

            viewHolder.image.setImageBitmap(field.image)
            viewHolder.value.text = field.value?.text
            // Looks up the display title by the field type's normalized name and falls back to the
            // type's name when fieldsDisplayMap has no entry.
            val title = configProvider.get().fieldsDisplayMap[field.type.normalizedName]?.defaultDisplayText ?: field.type.name
            viewHolder.type.text = title

            // Set the confidence from the field
            // but if the field value is blank it should always have 1.0 confidence
            // if the type is signature or image then it is always 1.0

            val types = listOf(
                CommonFieldType.Signature,
                CommonFieldType.Photo
            )
            val isSignatureOrImage = types.contains(field.type.commonType)
            // Signature and photo fields count as 1.0, and so do missing or blank values;
            // otherwise the value's confidence is used, with 0.0f when it is null.
            val confidence = if (isSignatureOrImage) {
                1.0f
            } else {
                if (field.value?.text.isNullOrBlank()) {
                    1.0f
                } else {
                    field.value?.confidence ?: 0.0f
                }
            }

            // Set the confidence or fill alternative value if the confidence is 1 or 0
            viewHolder.confidence.text = ""
            // Holders are recycled, so the label is cleared first and every branch sets the icon
            // visibility; otherwise a stale percentage or icon could remain.
            if (isSignatureOrImage) {
                // For signature and photo fields, the configured image title replaces the value
                // text set above.
                viewHolder.value.text = configProvider.get().imageTitle
                viewHolder.confidenceImage.visibility = View.VISIBLE
                viewHolder.confidenceImage.setImageResource(R.drawable.generic_document_scanner_checked)
            } else {
                // Exactly 1.0 shows the check icon, exactly 0.0 shows the cross icon, and any
                // other value shows a rounded percentage with the icon hidden; for example, 0.87
                // gives "87".
                if (confidence != 1.0f) {
                    if (confidence == 0.0f) {
                        viewHolder.confidenceImage.visibility = View.VISIBLE
                        viewHolder.confidenceImage.setImageResource(R.drawable.generic_document_scanner_crossed)
                    } else {
                        viewHolder.confidence.text = (confidence * 100).roundToInt().toString()
                        viewHolder.confidenceImage.visibility = View.GONE
                    }
                } else {
                    viewHolder.confidenceImage.visibility = View.VISIBLE
                    viewHolder.confidenceImage.setImageResource(R.drawable.generic_document_scanner_checked)
                }
            }

            // Choose the confidence color from the config depending on the confidence
            val config = configProvider.get()
            viewHolder.confidenceLayout.backgroundTintList = ColorStateList.valueOf(
                when {
                    // The comparisons are strict: 0.95 is high, 0.9 and 0.87 are moderate, and 0.5
                    // and 0.0 are low.
                    confidence > 0.9 -> config.fieldConfidenceHighColor
                    confidence > 0.5 -> config.fieldConfidenceModerateColor
                    else -> config.fieldConfidenceLowColor
                }
            )
        } else if (item is SectionViewModel) {
            val viewHolder = holder as DocumentSectionItemViewHolder
            viewHolder.value.text = item.header
        }
    }

    /**
     * This when has no else branch, so it compiles only while these two classes cover the sealed
     * GenericDocumentListViewModel, and onCreateViewHolder must check the same ordinals.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is FieldViewModel -> FIELD.ordinal
        is SectionViewModel -> SECTION.ordinal
    }

}
