/*
 * Gives typed access to the generic document list layout under a CoordinatorLayout root. The
 * children are a peek header with an arrow, a bottom sheet, clear and submit buttons, two text
 * views and a vertical RecyclerView. bind finds all eight in a fixed order and returns a binding
 * only when every one exists. Otherwise it throws a NullPointerException naming the first missing
 * id. inflate reads the layout and passes its root to the same bind.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.gallero.sdk.ui.genericdocument.R;

import androidx.viewbinding.ViewBindings;

public final class GalleroSdkGenericDocumentListViewBinding {
  /**
   * The root given to bind and returned by getRoot; it is not itself looked up by id.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The peek view, bottom sheet and arrow are each found from the root; bind does not check how
   * they nest inside each other.
   */
  @NonNull
  public final ConstraintLayout genericDocumentBottomPeekView;

  @NonNull
  public final LinearLayout genericDocumentBottomSheet;

  @NonNull
  public final ImageView genericDocumentBottomSheetPeekArrow;

  @NonNull
  public final Button genericDocumentClearButton;

  @NonNull
  public final TextView genericDocumentConfidenceView;

  @NonNull
  public final TextView genericDocumentFieldsCount;

  @NonNull
  public final Button genericDocumentSubmitButton;

  /**
   * Only located here; no adapter or layout manager is set on it by this class.
   */
  @NonNull
  public final RecyclerView genericDocumentVerticalRecyclerView;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private GalleroSdkGenericDocumentListViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout genericDocumentBottomPeekView,
      @NonNull LinearLayout genericDocumentBottomSheet,
      @NonNull ImageView genericDocumentBottomSheetPeekArrow,
      @NonNull Button genericDocumentClearButton, @NonNull TextView genericDocumentConfidenceView,
      @NonNull TextView genericDocumentFieldsCount, @NonNull Button genericDocumentSubmitButton,
      @NonNull RecyclerView genericDocumentVerticalRecyclerView) {
    this.rootView = rootView;
    this.genericDocumentBottomPeekView = genericDocumentBottomPeekView;
    this.genericDocumentBottomSheet = genericDocumentBottomSheet;
    this.genericDocumentBottomSheetPeekArrow = genericDocumentBottomSheetPeekArrow;
    this.genericDocumentClearButton = genericDocumentClearButton;
    this.genericDocumentConfidenceView = genericDocumentConfidenceView;
    this.genericDocumentFieldsCount = genericDocumentFieldsCount;
    this.genericDocumentSubmitButton = genericDocumentSubmitButton;
    this.genericDocumentVerticalRecyclerView = genericDocumentVerticalRecyclerView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself, so parent only supplies layout parameters;
    // attachToParent true requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.gallero_sdk_generic_document_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each break leaves this labeled block and reaches the exception, with id still holding the
    // lookup that failed; because the steps run in order, only the first missing id is reported.
    missingId: {
      id = R.id.generic_document_bottom_peek_view;
      ConstraintLayout genericDocumentBottomPeekView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentBottomPeekView == null) {
        break missingId;
      }

      id = R.id.generic_document_bottom_sheet;
      LinearLayout genericDocumentBottomSheet = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentBottomSheet == null) {
        break missingId;
      }

      id = R.id.generic_document_bottom_sheet_peek_arrow;
      ImageView genericDocumentBottomSheetPeekArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentBottomSheetPeekArrow == null) {
        break missingId;
      }

      // The clear and submit buttons are both plain Button casts, so a view of another type under
      // either id fails with ClassCastException rather than the missing-view exception.
      id = R.id.generic_document_clear_button;
      Button genericDocumentClearButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentClearButton == null) {
        break missingId;
      }

      id = R.id.generic_document_confidence_view;
      TextView genericDocumentConfidenceView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentConfidenceView == null) {
        break missingId;
      }

      id = R.id.generic_document_fields_count;
      TextView genericDocumentFieldsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldsCount == null) {
        break missingId;
      }

      id = R.id.generic_document_submit_button;
      Button genericDocumentSubmitButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentSubmitButton == null) {
        break missingId;
      }

      id = R.id.generic_document_vertical_recycler_view;
      RecyclerView genericDocumentVerticalRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentVerticalRecyclerView == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a root that is not a
      // CoordinatorLayout fails here with ClassCastException.
      return new GalleroSdkGenericDocumentListViewBinding((CoordinatorLayout) rootView,
          genericDocumentBottomPeekView, genericDocumentBottomSheet,
          genericDocumentBottomSheetPeekArrow, genericDocumentClearButton,
          genericDocumentConfidenceView, genericDocumentFieldsCount, genericDocumentSubmitButton,
          genericDocumentVerticalRecyclerView);
    }
    // For example, if everything up to the submit button is found but the RecyclerView is not, id
    // is R.id.generic_document_vertical_recycler_view and the message ends in a name of the form
    // package:id/generic_document_vertical_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
