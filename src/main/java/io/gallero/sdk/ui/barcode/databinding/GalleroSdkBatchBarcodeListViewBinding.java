/*
 * Wraps the batch barcode list layout: it finds its six required child views by id and keeps them
 * as final fields next to the CoordinatorLayout root. inflate inflates the layout without
 * attaching it, adds the root to the parent itself when asked, and then passes the root to bind.
 * bind stops at the first id it can't find and throws a NullPointerException naming that id, so a
 * layout edit that drops or renames one of these views fails at binding time rather than at first
 * use.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.barcode.R;

/**
 * Holds the views of the batch scanner's list (gallero_sdk_batch_barcode_list_view): a bottom
 * sheet with clear and submit buttons, the count, the empty text and the list.
 */
public final class GalleroSdkBatchBarcodeListViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout batchBarcodeBottomSheet;

  @NonNull
  public final TextView batchBarcodeClearButton;

  @NonNull
  public final TextView batchBarcodeItemsCount;

  @NonNull
  public final TextView batchBarcodeSubmitButton;

  @NonNull
  public final TextView batchBarcodeVerticalEmptyView;

  @NonNull
  public final LinearLayout batchBarcodeList;

  private GalleroSdkBatchBarcodeListViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout batchBarcodeBottomSheet, @NonNull TextView batchBarcodeClearButton,
      @NonNull TextView batchBarcodeItemsCount, @NonNull TextView batchBarcodeSubmitButton,
      @NonNull TextView batchBarcodeVerticalEmptyView, @NonNull LinearLayout batchBarcodeList) {
    this.rootView = rootView;
    this.batchBarcodeBottomSheet = batchBarcodeBottomSheet;
    this.batchBarcodeClearButton = batchBarcodeClearButton;
    this.batchBarcodeItemsCount = batchBarcodeItemsCount;
    this.batchBarcodeSubmitButton = batchBarcodeSubmitButton;
    this.batchBarcodeVerticalEmptyView = batchBarcodeVerticalEmptyView;
    this.batchBarcodeList = batchBarcodeList;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBatchBarcodeListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so bind always gets the inflated root
    // itself; attachToParent true needs a non-null parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.gallero_sdk_batch_barcode_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBatchBarcodeListViewBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    int id;
    // Each lookup leaves this labelled block on its first null; the block returns a binding only
    // when all six views were found.
    missingId: {
      id = R.id.batchBarcodeBottomSheet;
      LinearLayout batchBarcodeBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeBottomSheet == null) {
        break missingId;
      }
      id = R.id.batchBarcodeClearButton;
      TextView batchBarcodeClearButton = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeClearButton == null) {
        break missingId;
      }
      id = R.id.batchBarcodeItemsCount;
      TextView batchBarcodeItemsCount = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeItemsCount == null) {
        break missingId;
      }
      id = R.id.batchBarcodeSubmitButton;
      TextView batchBarcodeSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeSubmitButton == null) {
        break missingId;
      }
      id = R.id.batchBarcodeVerticalEmptyView;
      TextView batchBarcodeVerticalEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeVerticalEmptyView == null) {
        break missingId;
      }
      id = R.id.batchBarcodeList;
      LinearLayout batchBarcodeList = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeList == null) {
        break missingId;
      }
      // The cast expects the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new GalleroSdkBatchBarcodeListViewBinding((CoordinatorLayout) rootView,
          batchBarcodeBottomSheet, batchBarcodeClearButton, batchBarcodeItemsCount,
          batchBarcodeSubmitButton, batchBarcodeVerticalEmptyView, batchBarcodeList);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
