/*
 * Typed access to the gallero_sdk_activity_finder_camera layout, whose root is itself a
 * FinderDocumentCameraView, so rootView and cameraView hold one object. Both inflate overloads
 * route through bind. bind casts the root without looking up any child ID, so a root of another
 * type fails with a ClassCastException.
 */
package io.gallero.sdk.ui.docdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.gallero.sdk.ui.view.camera.FinderDocumentCameraView;
import io.gallero.sdk.ui.docdetector.R;

/**
 * View binding of layout gallero_sdk_activity_finder_camera.
 */
public final class GalleroSdkActivityFinderCameraBinding implements ViewBinding {
  @NonNull
  public final FinderDocumentCameraView rootView;

  @NonNull
  public final FinderDocumentCameraView cameraView;

  private GalleroSdkActivityFinderCameraBinding(@NonNull FinderDocumentCameraView rootView,
      @NonNull FinderDocumentCameraView cameraView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public FinderDocumentCameraView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityFinderCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to attach to, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityFinderCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding after a detached inflate keeps the returned root as the inflated view rather than the
    // parent.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_finder_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityFinderCameraBinding bind(@NonNull View rootView) {
    // The root itself is the camera view.
    return new GalleroSdkActivityFinderCameraBinding((FinderDocumentCameraView) rootView, (FinderDocumentCameraView) rootView);
  }
}
