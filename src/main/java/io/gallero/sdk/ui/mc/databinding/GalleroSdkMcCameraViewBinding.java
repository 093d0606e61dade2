/*
 * Binds the camera screen layout to typed fields. inflate builds the view tree from the layout
 * resource and hands its root to bind, which looks up each required child by id, casts it to the
 * type its field declares and stores it. The nested permission placeholder is bound through its
 * own binding class, and the root constraint layout serves as both rootView and cameraRootLayout.
 * A lookup that returns null stops the search and raises a NullPointerException naming that id, so
 * a constructed binding holds a found view in every field.
 */
package io.gallero.sdk.ui.mc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.gallero.sdk.ui.FadeAnimationView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.mc.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code gallero_sdk_mc_camera_view} layout.
 */
public final class GalleroSdkMcCameraViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot and getRoot_2 both return it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of the permission placeholder found under camera_permission_view, giving access to
   * that sub-layout's own views.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final ConstraintLayout cameraRootLayout;

  @NonNull
  public final Toolbar cameraTopToolbar;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final FadeAnimationView fadeAnimationView;

  @NonNull
  public final ConstraintLayout finderCenterPlaceholder;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final CheckableFrameLayout flashBtn;

  @NonNull
  public final CheckableImageButton flashIcon;

  @NonNull
  public final AppCompatTextView hint;

  @NonNull
  public final ImageView innerFinder;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  /**
   * Passes a null parent and false, so the inflated root gets no layout params from a parent and
   * stays detached until the caller adds it.
   */
  @NonNull
  public static GalleroSdkMcCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    // Returns the same object as getRoot_2, typed as a plain View.
    return getRoot_2();
  }

  @NonNull
  public static GalleroSdkMcCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is set, so the call returns the layout's
    // own root rather than the parent and bind receives the right view; attaching happens on the
    // next step instead.
    final View root = inflater.inflate(R.layout.gallero_sdk_mc_camera_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRoot_2() {
    return rootView;
  }

  private GalleroSdkMcCameraViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull ConstraintLayout cameraRootLayout, @NonNull Toolbar cameraTopToolbar,
      @NonNull TextView cancelBtn, @NonNull FadeAnimationView fadeAnimationView,
      @NonNull ConstraintLayout finderCenterPlaceholder, @NonNull FinderOverlayView finderOverlay,
      @NonNull CheckableFrameLayout flashBtn, @NonNull CheckableImageButton flashIcon,
      @NonNull AppCompatTextView hint, @NonNull ImageView innerFinder, @NonNull ProgressBar progressView,
      @NonNull GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraRootLayout = cameraRootLayout;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelBtn = cancelBtn;
    this.fadeAnimationView = fadeAnimationView;
    this.finderCenterPlaceholder = finderCenterPlaceholder;
    this.finderOverlay = finderOverlay;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.hint = hint;
    this.innerFinder = innerFinder;
    this.progressView = progressView;
    this.galleroCameraView = galleroCameraView;
  }

  @NonNull
  public static GalleroSdkMcCameraViewBinding bind(@NonNull View rootView) {
    View view;
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id it searched for,
    // so the code after the block can report exactly which view is missing.
    missingId: {
      id = R.id.camera_permission_view;
      // Only this lookup goes through the untyped view local, because the placeholder is wrapped
      // by its own binding rather than cast.
      view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }
      final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionViewBinding = GalleroSdkCameraViewPermissionPlaceholderBinding
          .bind(view);

      // The root view itself is the cameraRootLayout
      final ConstraintLayout cameraRootLayout = (ConstraintLayout) rootView;

      id = R.id.cameraTopToolbar;
      // Each found view is cast to its field's type; a view of another type under this id throws
      // ClassCastException instead of the missing-view exception.
      final Toolbar cameraTopToolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      final TextView cancelBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.fade_animation_view;
      final FadeAnimationView fadeAnimationView = (FadeAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (fadeAnimationView == null) {
        break missingId;
      }

      id = R.id.finder_center_placeholder;
      final ConstraintLayout finderCenterPlaceholder = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (finderCenterPlaceholder == null) {
        break missingId;
      }

      id = R.id.finder_overlay;
      final FinderOverlayView finderOverlay = (FinderOverlayView) ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.flashBtn;
      final CheckableFrameLayout flashBtn = (CheckableFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.flash_icon;
      final CheckableImageButton flashIcon = (CheckableImageButton) ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
        break missingId;
      }

      id = R.id.hint;
      final AppCompatTextView hint = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.inner_finder;
      final ImageView innerFinder = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (innerFinder == null) {
        break missingId;
      }

      id = R.id.progressView;
      final ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.gallero_camera_view;
      final GalleroCameraContainerView galleroCameraView = (GalleroCameraContainerView) ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }

      // Reached only after all twelve child lookups succeed; the first two arguments are the same
      // root object, once as rootView and once as cameraRootLayout.
      return new GalleroSdkMcCameraViewBinding((ConstraintLayout) rootView,
          cameraPermissionViewBinding, cameraRootLayout, cameraTopToolbar, cancelBtn,
          fadeAnimationView, finderCenterPlaceholder, finderOverlay, flashBtn, flashIcon, hint,
          innerFinder, progressView, galleroCameraView);
    }
    // Turns the numeric id left by the failed lookup into its full resource name, so the message
    // names the view, e.g. a missing hint view reports the hint id's name rather than a number.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
