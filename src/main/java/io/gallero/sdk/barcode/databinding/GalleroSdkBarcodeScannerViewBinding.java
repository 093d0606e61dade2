/*
 * Holds typed references to the views of the barcode scanner layout, found by ID under a root that
 * must itself be a GalleroCameraContainerView. inflate builds the layout from
 * R.layout.gallero_sdk_barcode_scanner_view, optionally adds it to the given parent, then hands
 * the root to bind. bind looks up each required child and, if one is missing, throws with that
 * view's resource name.
 */
package io.gallero.sdk.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.gallero.sdk.barcode.R;
import io.gallero.sdk.barcode.ui.BarcodePolygonsView;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;

import androidx.viewbinding.ViewBindings;

public final class GalleroSdkBarcodeScannerViewBinding {
  @NonNull
  public final io.gallero.sdk.ui.camera.GalleroCameraContainerView rootView;

  @NonNull
  public final BarcodePolygonsView barcodesPolygonView;

  @NonNull
  public final FinderOverlayView finderOverlay;

  /**
   * Same object as rootView, taken from it by a cast in bind.
   */
  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  public GalleroSdkBarcodeScannerViewBinding(
      @NonNull io.gallero.sdk.ui.camera.GalleroCameraContainerView rootView,
      @NonNull BarcodePolygonsView barcodesPolygonView, @NonNull FinderOverlayView finderOverlay,
      @NonNull GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.barcodesPolygonView = barcodesPolygonView;
    this.finderOverlay = finderOverlay;
    this.galleroCameraView = galleroCameraView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, but typed as the container so callers need no cast.
   */
  public GalleroCameraContainerView getRootContainer() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBarcodeScannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkBarcodeScannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the call returns the layout's own root rather than the
    // parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_scanner_view, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBarcodeScannerViewBinding bind(@NonNull View rootView) {
    // id holds the view that was looked up last, so the error names the missing one
    int id;
    // A failed lookup breaks out of this labeled block with id still set and reaches the throw
    // below; if every lookup succeeds, the method returns from inside the block.
    missingId: {
      id = R.id.barcodes_polygon_view;
      BarcodePolygonsView barcodesPolygonView = ViewBindings.findChildViewById(rootView, id);
      if (barcodesPolygonView == null) {
        break missingId;
      }

      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      // rootView must be a GalleroCameraContainerView or this cast throws ClassCastException. The
      // same object also becomes rootView.
      GalleroCameraContainerView galleroCameraView = (GalleroCameraContainerView) rootView;

      return new GalleroSdkBarcodeScannerViewBinding((GalleroCameraContainerView) rootView,
          barcodesPolygonView, finderOverlay, galleroCameraView);
    }
    // getResourceName gives the "package:type/entry" form, so a missing finder_overlay yields a
    // message ending in "id/finder_overlay".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
