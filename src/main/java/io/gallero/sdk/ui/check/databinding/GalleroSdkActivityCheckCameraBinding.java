/*
 * Binds the check-camera activity layout, a FrameLayout root holding one CheckCameraView found by
 * id. Either overload of inflate creates the tree and passes it to bind, which returns the binding
 * or throws a NullPointerException naming the missing id. getRoot and getRoot_2 give the same
 * root, typed as View and as FrameLayout.
 */
package io.gallero.sdk.ui.check.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.gallero.sdk.ui.check.R;
import io.gallero.sdk.ui.view.check.CheckCameraView;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code gallero_sdk_activity_check_camera} layout.
 */
public final class GalleroSdkActivityCheckCameraBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckCameraView checkCameraView;

  @NonNull
  public static GalleroSdkActivityCheckCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public static GalleroSdkActivityCheckCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. With attachToParent true it must be non-null,
    // because addView is then called on it.
    final View root = inflater.inflate(R.layout.gallero_sdk_activity_check_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public FrameLayout getRoot_2() {
    return rootView;
  }

  private GalleroSdkActivityCheckCameraBinding(@NonNull FrameLayout rootView,
      @NonNull CheckCameraView checkCameraView) {
    this.rootView = rootView;
    this.checkCameraView = checkCameraView;
  }

  @NonNull
  public static GalleroSdkActivityCheckCameraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkCameraView;
      // If a view with this id exists but is not a CheckCameraView, the cast throws a
      // ClassCastException instead of reaching the missing-id path.
      final CheckCameraView checkCameraView = (CheckCameraView) ViewBindings.findChildViewById(rootView, id);
      if (checkCameraView == null) {
        break missingId;
      }

      return new GalleroSdkActivityCheckCameraBinding((FrameLayout) rootView, checkCameraView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
