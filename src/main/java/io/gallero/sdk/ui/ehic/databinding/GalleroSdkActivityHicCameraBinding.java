/*
 * Wraps the activity layout that holds one HealthInsuranceCardCameraView. Both inflate methods
 * build the view tree from the layout resource and pass its root to bind, which finds the single
 * required child by ID and stores it with the root in an immutable holder. bind can also be called
 * directly on a root that is already inflated. Either way, a missing child stops construction with
 * an exception that names the resource.
 */
package io.gallero.sdk.ui.ehic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.ehic.R;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraView;

/**
 * View binding for the {@code gallero_sdk_activity_hic_camera} layout.
 */
public final class GalleroSdkActivityHicCameraBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HealthInsuranceCardCameraView hicCameraView;

  private GalleroSdkActivityHicCameraBinding(@NonNull FrameLayout rootView,
      @NonNull HealthInsuranceCardCameraView hicCameraView) {
    this.rootView = rootView;
    this.hicCameraView = hicCameraView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityHicCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's own layout_ attributes get no parent to build params
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityHicCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false at this point, so inflate returns the layout's root and not
    // the parent. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_hic_camera, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, and a null parent then throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityHicCameraBinding bind(@NonNull View rootView) {
    int id = R.id.hicCameraView;
    HealthInsuranceCardCameraView hicCameraView = ViewBindings.findChildViewById(rootView, id);
    // findChildViewById returns null when no view under the root has this ID. The failure
    // therefore shows up here, named by the resource, and not on first use of the field.
    if (hicCameraView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast assumes the layout's top element is a FrameLayout. Any other root type throws
    // ClassCastException.
    return new GalleroSdkActivityHicCameraBinding((FrameLayout) rootView, hicCameraView);
  }
}
