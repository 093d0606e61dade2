/*
 * Holds the views of the document scanner layout so callers can reach them without repeated
 * lookups. inflate builds the layout, adds it to the parent itself when asked, and passes the root
 * to bind. bind finds the finder overlay and polygon children by id, then casts the root to the
 * camera container, which fills both the root and camera fields.
 */
package io.gallero.sdk.docdetection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.docdetection.R;
import io.gallero.sdk.ui.PolygonView;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;

public final class GalleroSdkDocumentScannerViewBinding {
  @NonNull
  public final GalleroCameraContainerView rootView;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final PolygonView polygonView;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  public GalleroSdkDocumentScannerViewBinding(@NonNull GalleroCameraContainerView rootView,
      @NonNull FinderOverlayView finderOverlay, @NonNull PolygonView polygonView,
      @NonNull GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.finderOverlay = finderOverlay;
    this.polygonView = polygonView;
    this.galleroCameraView = galleroCameraView;
  }

  @NonNull
  public GalleroCameraContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkDocumentScannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkDocumentScannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false and the view is added afterward; when attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.gallero_sdk_document_scanner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkDocumentScannerViewBinding bind(@NonNull View rootView) {
    // Tracks the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.polygonView;
      PolygonView polygonView = ViewBindings.findChildViewById(rootView, id);
      if (polygonView == null) {
        break missingId;
      }

      // The root itself must be a GalleroCameraContainerView, or this cast throws
      // ClassCastException.
      GalleroCameraContainerView galleroCameraView = (GalleroCameraContainerView) rootView;

      return new GalleroSdkDocumentScannerViewBinding((GalleroCameraContainerView) rootView,
          finderOverlay, polygonView, galleroCameraView);
    }
    // id still holds the value set just before the failed lookup, so the message names the
    // resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
