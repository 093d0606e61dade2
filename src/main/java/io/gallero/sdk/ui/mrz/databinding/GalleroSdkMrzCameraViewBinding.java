/*
 * Wraps a camera screen layout with seven required children: the permission placeholder, a
 * toolbar, a cancel control, a finder overlay, a flash button and its icon, and the camera
 * container. There is no inflate method, so callers inflate the layout themselves and pass its
 * root to bind. bind looks up each ID in a fixed order, throws on the first one missing, and casts
 * the found views into the constructor's parameters. The placeholder view is converted into its
 * own nested binding rather than stored.
 */
package io.gallero.sdk.ui.mrz.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.mrz.R;
import io.gallero.sdk.ui.utils.CheckableFrameLayout;
import io.gallero.sdk.ui.utils.CheckableImageButton;
import io.gallero.sdk.ui.view.widget.CancelView;

/**
 * View binding for the {@code gallero_sdk_mrz_camera_view} layout.
 */
public final class GalleroSdkMrzCameraViewBinding {
  @NonNull
  private final FrameLayout rootView;
  /**
   * The nested binding made from the placeholder view, not that view.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;
  @NonNull
  public final Toolbar cameraTopToolbar;
  @NonNull
  public final CancelView cancelView;
  @NonNull
  public final FinderOverlayView finderOverlay;
  @NonNull
  public final CheckableFrameLayout flashBtn;
  @NonNull
  public final CheckableImageButton flashIcon;
  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  private GalleroSdkMrzCameraViewBinding(@NonNull FrameLayout rootView,
      @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView,
      @NonNull Toolbar cameraTopToolbar, @NonNull CancelView cancelView,
      @NonNull FinderOverlayView finderOverlay, @NonNull CheckableFrameLayout flashBtn,
      @NonNull CheckableImageButton flashIcon, @NonNull GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.cameraPermissionView = cameraPermissionView;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelView = cancelView;
    this.finderOverlay = finderOverlay;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.galleroCameraView = galleroCameraView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkMrzCameraViewBinding bind(@NonNull View rootView) {
    // Each ID's index is the slot the constructor call reads. For example, cancelView at index 2
    // is cast to CancelView. Any reordering must be mirrored in the call below.
    int[] ids = {R.id.camera_permission_view, R.id.cameraTopToolbar, R.id.cancelView,
        R.id.finder_overlay, R.id.flashBtn, R.id.flash_icon, R.id.gallero_camera_view};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Lookups run in array order, and the first null ends the loop with an exception. Only that
      // one missing ID is reported.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // The root and every slot after views[0] are cast to the expected classes, so a mismatched
    // view type throws ClassCastException.
    return new GalleroSdkMrzCameraViewBinding((FrameLayout) rootView,
        GalleroSdkCameraViewPermissionPlaceholderBinding.bind(views[0]), (Toolbar) views[1],
        (CancelView) views[2], (FinderOverlayView) views[3], (CheckableFrameLayout) views[4],
        (CheckableImageButton) views[5], (GalleroCameraContainerView) views[6]);
  }
}
