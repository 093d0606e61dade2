/*
 * Typed access to the gallero_sdk_camera_view layout: a FrameLayout root plus eighteen children
 * found by ID. Among them are the document scanner view, the toolbars, the cancel, shutter and
 * save controls, and a frame, icon and text for each of the flash, auto snap and multi page
 * toggles. Both inflate overloads end in bind, which looks the children up in a fixed order and
 * either returns a complete binding or throws an error naming the first missing view. The
 * permission placeholder is kept as a nested binding rather than a bare view.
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
import io.gallero.sdk.ui.docdetector.R;

/**
 * View binding of layout gallero_sdk_camera_view.
 */
public final class GalleroSdkCameraViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Same object as rootView, copied from it in the constructor rather than looked up by ID.
   */
  @NonNull
  public final FrameLayout cameraRootLayout;

  /**
   * A nested binding built from the view found under camera_permission_view, not that view itself.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final DocumentScannerView documentScannerView;

  @NonNull
  public final LinearLayout cameraTopToolbar;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  @NonNull
  public final TextView flashTextView;

  @NonNull
  public final CheckableFrameLayout autoSnapBtn;

  @NonNull
  public final CheckableImageButton automaticIcon;

  @NonNull
  public final TextView automaticText;

  @NonNull
  public final CheckableFrameLayout multiPageBtn;

  @NonNull
  public final CheckableImageButton multiPageIcon;

  @NonNull
  public final TextView multiPageText;

  @NonNull
  public final TextView guidanceText;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final LinearLayout cameraBottomToolbar;

  @NonNull
  public final ShutterButton shutterBtn;

  @NonNull
  public final TextView saveBtn;

  /**
   * Private, so instances come only from bind, which passes each argument only after its null
   * check.
   */
  private GalleroSdkCameraViewBinding(@NonNull FrameLayout rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull DocumentScannerView documentScannerView,
      @NonNull LinearLayout cameraTopToolbar,
      @NonNull TextView cancelBtn,
      @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon,
      @NonNull TextView flashTextView,
      @NonNull CheckableFrameLayout autoSnapBtn,
      @NonNull CheckableImageButton automaticIcon,
      @NonNull TextView automaticText,
      @NonNull CheckableFrameLayout multiPageBtn,
      @NonNull CheckableImageButton multiPageIcon,
      @NonNull TextView multiPageText,
      @NonNull TextView guidanceText,
      @NonNull ProgressBar progressView,
      @NonNull LinearLayout cameraBottomToolbar,
      @NonNull ShutterButton shutterBtn,
      @NonNull TextView saveBtn) {
    // rootView and cameraRootLayout both receive the root, so callers may use either one.
    this.rootView = rootView;
    this.cameraRootLayout = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.documentScannerView = documentScannerView;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelBtn = cancelBtn;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.flashTextView = flashTextView;
    this.autoSnapBtn = autoSnapBtn;
    this.automaticIcon = automaticIcon;
    this.automaticText = automaticText;
    this.multiPageBtn = multiPageBtn;
    this.multiPageIcon = multiPageIcon;
    this.multiPageText = multiPageText;
    this.guidanceText = guidanceText;
    this.progressView = progressView;
    this.cameraBottomToolbar = cameraBottomToolbar;
    this.shutterBtn = shutterBtn;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so the returned root is not in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps the returned root as the inflated view rather
    // than the parent.
    View root = inflater.inflate(R.layout.gallero_sdk_camera_view, parent, false);
    if (attachToParent) {
      // This branch runs only when attachToParent is true, and then it needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkCameraViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still set to that view's ID. If every
    // lookup succeeds, the method returns from inside the block instead.
    missingId: {
      id = R.id.camera_permission_view;
      // findChildViewById searches the root's descendants, not the root itself, so a view found
      // this way may sit at any depth below the root.
      View cameraPermissionViewView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionViewView == null) {
        break missingId;
      }
      // That binding's own bind wraps the placeholder view before the remaining lookups run.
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

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.flashBtn;
      // Each toggle takes three separate lookups (frame, icon and text), and each of them must
      // succeed.
      CheckableFrameLayout flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.flashIcon;
      CheckableImageButton flashIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
        break missingId;
      }

      id = R.id.flashTextView;
      TextView flashTextView = ViewBindings.findChildViewById(rootView, id);
      if (flashTextView == null) {
        break missingId;
      }

      id = R.id.autoSnapBtn;
      CheckableFrameLayout autoSnapBtn = ViewBindings.findChildViewById(rootView, id);
      if (autoSnapBtn == null) {
        break missingId;
      }

      id = R.id.automaticIcon;
      CheckableImageButton automaticIcon = ViewBindings.findChildViewById(rootView, id);
      if (automaticIcon == null) {
        break missingId;
      }

      id = R.id.automaticText;
      TextView automaticText = ViewBindings.findChildViewById(rootView, id);
      if (automaticText == null) {
        break missingId;
      }

      id = R.id.multiPageBtn;
      CheckableFrameLayout multiPageBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiPageBtn == null) {
        break missingId;
      }

      id = R.id.multiPageIcon;
      CheckableImageButton multiPageIcon = ViewBindings.findChildViewById(rootView, id);
      if (multiPageIcon == null) {
        break missingId;
      }

      id = R.id.multiPageText;
      TextView multiPageText = ViewBindings.findChildViewById(rootView, id);
      if (multiPageText == null) {
        break missingId;
      }

      // Lookup order decides the message. If both guidanceText and saveBtn are absent, the error
      // names guidanceText, because the block stops at the first failure.
      id = R.id.guidanceText;
      TextView guidanceText = ViewBindings.findChildViewById(rootView, id);
      if (guidanceText == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.cameraBottomToolbar;
      LinearLayout cameraBottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraBottomToolbar == null) {
        break missingId;
      }

      id = R.id.shutterBtn;
      ShutterButton shutterBtn = ViewBindings.findChildViewById(rootView, id);
      if (shutterBtn == null) {
        break missingId;
      }

      // saveBtn is the last lookup, so reaching the constructor means all eighteen lookups
      // succeeded.
      id = R.id.saveBtn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // The root is cast to FrameLayout last, so a root of another type fails here with a
      // ClassCastException only after every lookup has succeeded.
      return new GalleroSdkCameraViewBinding((FrameLayout) rootView, cameraPermissionView, documentScannerView, cameraTopToolbar, cancelBtn, flashBtn, flashIcon, flashTextView, autoSnapBtn, automaticIcon, automaticText, multiPageBtn, multiPageIcon, multiPageText, guidanceText, progressView, cameraBottomToolbar, shutterBtn, saveBtn);
    }
    // getResourceName gives the failed ID in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not returned as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
