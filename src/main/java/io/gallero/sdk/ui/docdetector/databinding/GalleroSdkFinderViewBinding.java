/*
 * Typed access to the gallero_sdk_finder_view layout: a FrameLayout root, also exposed as
 * cameraRootLayout, and nine children found by ID. These include a document scanner view, a top
 * toolbar, a CancelView, a flash toggle made of a frame and an icon, a hint, a progress bar and a
 * shutter button. Both inflate overloads end in bind, which checks the children in a fixed order
 * and either returns a complete binding or throws an error naming the first missing one. The
 * permission placeholder is kept as its own nested binding.
 */
package io.gallero.sdk.ui.docdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.gallero.sdk.docdetection.ui.DocumentScannerView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;
import io.gallero.sdk.ui.docdetector.R;

/**
 * View binding of layout gallero_sdk_finder_view.
 */
public final class GalleroSdkFinderViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Aliases rootView: the constructor copies the root into it instead of looking it up.
   */
  @NonNull
  public final FrameLayout cameraRootLayout;

  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final DocumentScannerView documentScannerView;

  @NonNull
  public final LinearLayout cameraTopToolbar;

  @NonNull
  public final CancelView cancel;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final ShutterButton shutterBtn;

  /**
   * Private, so bind is its only caller, and every argument has passed a null check by then.
   */
  private GalleroSdkFinderViewBinding(@NonNull FrameLayout rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull DocumentScannerView documentScannerView,
      @NonNull LinearLayout cameraTopToolbar,
      @NonNull CancelView cancel,
      @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon,
      @NonNull TextView hint,
      @NonNull ProgressBar progressView,
      @NonNull ShutterButton shutterBtn) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.documentScannerView = documentScannerView;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancel = cancel;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.hint = hint;
    this.progressView = progressView;
    this.shutterBtn = shutterBtn;
    // Assigned last, but from the same root as rootView, so the two always match.
    this.cameraRootLayout = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkFinderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkFinderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate followed by an optional addView keeps the returned root as the inflated
    // view. Passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_finder_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkFinderViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id holding that view's ID. A full set of
    // lookups returns from inside the block before the throw.
    missingId: {
      id = R.id.camera_permission_view;
      // findChildViewById searches the root's descendants, not the root itself.
      View cameraPermissionViewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionViewView == null) {
        break missingId;
      }
      // The binding's own bind wraps the placeholder view before the later lookups run.
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionViewView);

      id = R.id.documentScannerView;
      DocumentScannerView documentScannerView = ViewBindings.findChildViewById(rootView, id);
      if (documentScannerView == null) {
        break missingId;
      }

      id = R.id.cameraTopToolbar;
      LinearLayout cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancel;
      // Typed as CancelView here, so a view with this ID but another type fails with a
      // ClassCastException.
      CancelView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.flashBtn;
      CheckableFrameLayout flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.flashIcon;
      CheckableImageButton flashIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
        break missingId;
      }

      // If both hint and shutterBtn are absent, the message names hint, because the checks stop at
      // the first failure.
      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.shutterBtn;
      ShutterButton shutterBtn = ViewBindings.findChildViewById(rootView, id);
      if (shutterBtn == null) {
        break missingId;
      }

      return new GalleroSdkFinderViewBinding((FrameLayout) rootView, cameraPermissionView, documentScannerView, cameraTopToolbar, cancel, flashBtn, flashIcon, hint, progressView, shutterBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the package-qualified resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
