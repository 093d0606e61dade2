/*
 * Shows a bottom sheet whose list has, for each scanned document, a header row and the fields the
 * appearance configuration lets through. The listeners set up in init call the lateinit view
 * model, so attachViewModel must run before the sheet changes state or a button is tapped.
 * attachViewModel collects documents and confidence together on the view's lifecycle scope. Each
 * emission rebuilds the rows, the field count, the confidence text and the submit button's enabled
 * state.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentListViewBinding
import javax.inject.Provider
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Bottom sheet listing the scanned documents' fields; opening it pauses scanning, and its buttons
 * clear the scan or submit it.
 */
class GenericDocumentFieldListView(context: Context, attrs: AttributeSet) : CoordinatorLayout(context, attrs) {

    internal val binding = GalleroSdkGenericDocumentListViewBinding.inflate(LayoutInflater.from(context), this, true)
    var appearanceConfiguration: GenericDocumentViewConfiguration = GenericDocumentViewConfiguration.prepareDefault(context)
    /**
     * The adapter reads the configuration through a Provider, so it sees whatever object
     * appearanceConfiguration holds at the time of reading, even one assigned later.
     */
    private val adapter = GenericDocumentFieldItemAdapter(context, Provider { appearanceConfiguration })
    private val behavior = BottomSheetBehavior.from(binding.genericDocumentBottomSheet)
    /**
     * Any tap or sheet state change before attachViewModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: IGenericDocumentFieldListView.ViewModel

    init {
        binding.genericDocumentVerticalRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.genericDocumentVerticalRecyclerView.adapter = adapter
        binding.genericDocumentBottomPeekView.setOnClickListener {
            // Only an expanded sheet collapses; every other state, such as hidden or settling,
            // goes to expanded.
            behavior.state = if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) BottomSheetBehavior.STATE_COLLAPSED
            else BottomSheetBehavior.STATE_EXPANDED
        }
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the expanded and collapsed states are reported; dragging and settling are
                // ignored.
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> viewModel.detailsOpened()
                    BottomSheetBehavior.STATE_COLLAPSED -> viewModel.detailsClosed()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
        binding.genericDocumentClearButton.setOnClickListener { viewModel.clearClick() }
        binding.genericDocumentSubmitButton.setOnClickListener { viewModel.submitButtonClick() }
    }

    fun setBottomSheetBackgroundColor(color: Int) {
        binding.genericDocumentBottomSheet.setBackgroundColor(color)
    }

    fun setBottomSheetPrimaryColor(color: Int) {
        // Stored in the shared configuration that the adapter reads, as well as applied to the
        // clear button.
        appearanceConfiguration.primaryColor = color
        binding.genericDocumentClearButton.setTextColor(color)
    }

    fun attachViewModel(viewModel: IGenericDocumentFieldListView.ViewModel) {
        this.viewModel = viewModel
        // If no lifecycle owner is found in the view tree, nothing is collected and the list never
        // updates. Both inputs are StateFlows, so combine draws once straight away.
        findViewTreeLifecycleOwner()?.lifecycleScope?.let { scope ->
            viewModel.documents.combine(viewModel.averageConfidence) { documents, confidence -> documents to confidence }
                .onEach { (documents, confidence) -> show(documents, confidence) }
                .launchIn(scope)
        }
    }

    private fun show(documents: List<GenericDocument>, confidence: Double) {
        // A document with three fields, one of them hidden, yields one header row and two field
        // rows. The header uses the document's display text, or its type name when none is
        // configured.
        val rows = documents.flatMap { document ->
            listOf(SectionViewModel(appearanceConfiguration.documentDisplayMap[document.type.normalizedName]?.defaultDisplayText ?: document.type.name)) +
                document.fields.filter { isShown(it) }.map { FieldViewModel(it) }
        }
        adapter.submitList(rows)
        // Header rows are not counted.
        val fieldsCount = rows.count { it is FieldViewModel }
        binding.genericDocumentFieldsCount.setTextColor(appearanceConfiguration.fieldsCountTextColor)
        binding.genericDocumentFieldsCount.text =
            if (documents.isEmpty()) appearanceConfiguration.noDataTitle else String.format(appearanceConfiguration.fieldsCountText, fieldsCount)
        // The fraction is scaled and truncated: 0.734 shows as 73.
        binding.genericDocumentConfidenceView.text = String.format(appearanceConfiguration.confidenceValue, (confidence * 100).toInt())
        // Submit stays disabled while nothing is scanned.
        binding.genericDocumentSubmitButton.isEnabled = documents.isNotEmpty()
    }

    private fun isShown(field: io.gallero.genericdocument.entity.Field): Boolean {
        // The exclusion list wins over any display state.
        if (field.type.normalizedName in appearanceConfiguration.excludedFields) return false
        // A field with no display entry defaults to VisibleIfNotEmpty.
        return when (appearanceConfiguration.fieldsDisplayMap[field.type.normalizedName]?.displayState ?: FieldProperties.DisplayState.VisibleIfNotEmpty) {
            FieldProperties.DisplayState.Hidden -> false
            // Text that is only whitespace counts as empty, but a field with an image is shown
            // even without text.
            FieldProperties.DisplayState.VisibleIfNotEmpty -> !field.value?.text.isNullOrBlank() || field.image != null
            FieldProperties.DisplayState.AlwaysVisible -> true
        }
    }
}
