/*
 * Typed access to the gallero_sdk_activity_camera layout, whose root view is itself a
 * DocumentCameraView, so rootView and cameraView hold one object. Both inflate overloads inflate
 * the layout and pass the result to bind. bind only casts the root and does no ID lookup, so a
 * root of any other type fails that cast with a ClassCastException.
 */
package io.gallero.sdk.ui.docdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.view.camera.DocumentCameraView;
import io.gallero.sdk.ui.docdetector.R;

/**
 * View binding of layout gallero_sdk_activity_camera.
 */
public final class GalleroSdkActivityCameraBinding implements ViewBinding {
  @NonNull
  public final DocumentCameraView rootView;

  @NonNull
  public final DocumentCameraView cameraView;

  private GalleroSdkActivityCameraBinding(@NonNull DocumentCameraView rootView,
      @NonNull DocumentCameraView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public DocumentCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps the returned root as the inflated view, never
    // the parent. Passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityCameraBinding bind(@NonNull View rootView) {
    // The root itself is the camera view.
    return new GalleroSdkActivityCameraBinding((DocumentCameraView) rootView, (DocumentCameraView) rootView);
  }
}
