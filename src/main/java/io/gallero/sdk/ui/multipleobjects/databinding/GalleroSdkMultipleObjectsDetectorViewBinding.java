/*
 * Binds the detector screen layout, giving typed fields for its camera view, polygon overlay,
 * toolbars, buttons and progress bar. bind looks up each child by id in a fixed order and stops at
 * the first one missing, throwing a NullPointerException that names it; the binding is built only
 * when all are found. The camera permission area is an included layout, so its view is wrapped in
 * its own binding. The root ConstraintLayout is exposed twice, as the private root and as
 * cameraRootLayout. inflate inflates without attaching, adds the root to parent if asked, then
 * calls bind.
 */
package io.gallero.sdk.ui.multipleobjects.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.camera.ShutterButton;
import io.gallero.sdk.ui.multipleobjects.MultiplePolygonsView;
import io.gallero.sdk.ui.multipleobjects.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;

/**
 * Multiple Objects Detector Layout.
 */
public final class GalleroSdkMultipleObjectsDetectorViewBinding implements ViewBinding {

  /**
   * Returned by getRoot; it is the same object as cameraRootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckableFrameLayout batchButton;

  @NonNull
  public final CheckableImageButton batchButtonIcon;

  @NonNull
  public final CheckedTextView batchButtonText;

  @NonNull
  public final Toolbar bottomToolbar;

  /**
   * Nested binding for the included permission placeholder, not a plain view.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  /**
   * The root view itself, not a child that was looked up.
   */
  @NonNull
  public final ConstraintLayout cameraRootLayout;

  @NonNull
  public final GalleroCameraContainerView cameraView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final FadeAnimationView fadeAnimationView;

  @NonNull
  public final CheckableFrameLayout flashButton;

  @NonNull
  public final CheckableImageButton flashButtonIcon;

  @NonNull
  public final CheckedTextView flashButtonText;

  /**
   * Overlay that draws the detected outlines.
   */
  @NonNull
  public final MultiplePolygonsView polygonView;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ShutterButton shutterButton;

  @NonNull
  public final Toolbar topToolbar;

  /**
   * Only bind calls this, after every lookup has succeeded; each field is set once.
   */
  private GalleroSdkMultipleObjectsDetectorViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckableFrameLayout batchButton, @NonNull CheckableImageButton batchButtonIcon,
      @NonNull CheckedTextView batchButtonText, @NonNull Toolbar bottomToolbar,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull ConstraintLayout cameraRootLayout, @NonNull GalleroCameraContainerView cameraView,
      @NonNull TextView cancelButton, @NonNull FadeAnimationView fadeAnimationView,
      @NonNull CheckableFrameLayout flashButton, @NonNull CheckableImageButton flashButtonIcon,
      @NonNull CheckedTextView flashButtonText, @NonNull MultiplePolygonsView polygonView,
      @NonNull ProgressBar progressView, @NonNull TextView saveButton,
      @NonNull ShutterButton shutterButton, @NonNull Toolbar topToolbar) {
    this.rootView = rootView;
    this.batchButton = batchButton;
    this.batchButtonIcon = batchButtonIcon;
    this.batchButtonText = batchButtonText;
    this.bottomToolbar = bottomToolbar;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraView = cameraView;
    this.cancelButton = cancelButton;
    this.fadeAnimationView = fadeAnimationView;
    this.flashButton = flashButton;
    this.flashButtonIcon = flashButtonIcon;
    this.flashButtonText = flashButtonText;
    this.polygonView = polygonView;
    this.progressView = progressView;
    this.saveButton = saveButton;
    this.shutterButton = shutterButton;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkMultipleObjectsDetectorViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkMultipleObjectsDetectorViewBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_multiple_objects_detector_view, parent, false);
    if (attachToParent) {
      // Attachment is done here rather than by the inflate call, so parent must be non-null when
      // the flag is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkMultipleObjectsDetectorViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the throw below. id always holds the id tried
    // last, so the message names the first view missing in this order.
    missingId: {
      id = R.id.batchButton;
      CheckableFrameLayout batchButton = ViewBindings.findChildViewById(rootView, id);
      if (batchButton == null) {
        break missingId;
      }

      id = R.id.batchButtonIcon;
      CheckableImageButton batchButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (batchButtonIcon == null) {
        break missingId;
      }

      id = R.id.batchButtonText;
      CheckedTextView batchButtonText = ViewBindings.findChildViewById(rootView, id);
      if (batchButtonText == null) {
        break missingId;
      }

      id = R.id.bottomToolbar;
      Toolbar bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.camera_permission_view;
      // Found as a plain View because it is the root of an included layout; it is checked for null
      // before being wrapped.
      View cameraPermissionView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView == null) {
        break missingId;
      }
      // The included layout's own bind checks its children and may throw by itself.
      GalleroSdkCameraViewPermissionPlaceholderBinding binding_cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView);

      // No lookup and no null check: the root itself is used, cast to ConstraintLayout.
      ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      id = R.id.cameraView;
      GalleroCameraContainerView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.fade_animation_view;
      FadeAnimationView fadeAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (fadeAnimationView == null) {
        break missingId;
      }

      id = R.id.flashButton;
      CheckableFrameLayout flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.flashButtonIcon;
      CheckableImageButton flashButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashButtonIcon == null) {
        break missingId;
      }

      id = R.id.flashButtonText;
      CheckedTextView flashButtonText = ViewBindings.findChildViewById(rootView, id);
      if (flashButtonText == null) {
        break missingId;
      }

      id = R.id.polygonView;
      // The result is typed as MultiplePolygonsView, so the layout must declare that class or a
      // subclass under this id.
      MultiplePolygonsView polygonView = ViewBindings.findChildViewById(rootView, id);
      if (polygonView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.shutterButton;
      ShutterButton shutterButton = ViewBindings.findChildViewById(rootView, id);
      if (shutterButton == null) {
        break missingId;
      }

      id = R.id.topToolbar;
      Toolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      // The root is cast again for the private root field; it and cameraRootLayout point to the
      // same view.
      return new GalleroSdkMultipleObjectsDetectorViewBinding((ConstraintLayout) rootView, batchButton,
          batchButtonIcon, batchButtonText, bottomToolbar, binding_cameraPermissionView,
          cameraRootLayout, cameraView, cancelButton, fadeAnimationView, flashButton,
          flashButtonIcon, flashButtonText, polygonView, progressView, saveButton, shutterButton,
          topToolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
