/*
 * Wraps the activity layout that contains one MRZCameraView. inflate builds the layout with no
 * parent and passes the root to bind. bind finds the camera view by ID and stores it with the
 * root, and it can also be used on a root inflated elsewhere. A missing child throws an exception
 * naming the resource.
 */
package io.gallero.sdk.ui.mrz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.mrz.R;
import io.gallero.sdk.ui.view.mrz.MRZCameraView;

/**
 * View binding for the {@code gallero_sdk_activity_mrz_camera} layout.
 */
public final class GalleroSdkActivityMrzCameraBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MRZCameraView mrzCameraView;

  private GalleroSdkActivityMrzCameraBinding(@NonNull FrameLayout rootView, @NonNull MRZCameraView mrzCameraView) {
    this.rootView = rootView;
    this.mrzCameraView = mrzCameraView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityMrzCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes have no parent to build params from, and
    // the view is never attached. No overload here accepts a parent.
    return bind(inflater.inflate(R.layout.gallero_sdk_activity_mrz_camera, null, false));
  }

  @NonNull
  public static GalleroSdkActivityMrzCameraBinding bind(@NonNull View rootView) {
    int id = R.id.mrzCameraView;
    MRZCameraView mrzCameraView = ViewBindings.findChildViewById(rootView, id);
    // findChildViewById returns null when the ID is absent below the root. This check reports it
    // by resource name before any holder is built.
    if (mrzCameraView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new GalleroSdkActivityMrzCameraBinding((FrameLayout) rootView, mrzCameraView);
  }
}
