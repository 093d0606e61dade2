/*
 * Binds the multiple-objects detector fragment layout, whose FrameLayout root must hold a
 * MultipleObjectsCameraView with id multipleObjectsDetectorView. inflate inflates without
 * attaching, adds the root to parent if asked, then hands off to bind. bind does the lookup and
 * either builds the binding or throws a NullPointerException that names the missing id.
 */
package io.gallero.sdk.ui.multipleobjects.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.multipleobjects.R;
import io.gallero.sdk.ui.view.multiple_objects.MultipleObjectsCameraView;

/**
 * Multiple Objects Detector Fragment layout.
 */
public final class GalleroSdkFragmentMultipleObjectsDetectorBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MultipleObjectsCameraView multipleObjectsDetectorView;

  private GalleroSdkFragmentMultipleObjectsDetectorBinding(@NonNull FrameLayout rootView,
      @NonNull MultipleObjectsCameraView multipleObjectsDetectorView) {
    this.rootView = rootView;
    this.multipleObjectsDetectorView = multipleObjectsDetectorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkFragmentMultipleObjectsDetectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not resolved
    // against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkFragmentMultipleObjectsDetectorBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_fragment_multiple_objects_detector, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkFragmentMultipleObjectsDetectorBinding bind(@NonNull View rootView) {
    int id;
    // If the view is absent, the break skips to the throw, which reports the id's resource name.
    missingId: {
      id = R.id.multipleObjectsDetectorView;
      MultipleObjectsCameraView multipleObjectsDetectorView = ViewBindings.findChildViewById(rootView, id);
      if (multipleObjectsDetectorView == null) {
        break missingId;
      }

      // The cast expects the layout root to be a FrameLayout.
      return new GalleroSdkFragmentMultipleObjectsDetectorBinding((FrameLayout) rootView,
          multipleObjectsDetectorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
