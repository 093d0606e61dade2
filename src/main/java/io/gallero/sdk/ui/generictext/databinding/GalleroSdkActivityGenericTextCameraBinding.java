/*
 * Wraps the activity layout around one TextDataCameraView. The one-argument inflate delegates to
 * the three-argument form with no parent. That form inflates the layout resource and hands the
 * root to bind. bind resolves the camera view by ID and pairs it with the root in a holder whose
 * fields never change after construction.
 */
package io.gallero.sdk.ui.generictext.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.generictext.R;
import io.gallero.sdk.ui.view.generictext.TextDataCameraView;

/**
 * View binding for the {@code gallero_sdk_activity_generic_text_camera} layout.
 */
public final class GalleroSdkActivityGenericTextCameraBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextDataCameraView genericTextCameraView;

  private GalleroSdkActivityGenericTextCameraBinding(@NonNull FrameLayout rootView,
      @NonNull TextDataCameraView genericTextCameraView) {
    this.rootView = rootView;
    this.genericTextCameraView = genericTextCameraView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityGenericTextCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is free-standing and the caller must add
    // it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityGenericTextCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so the call yields the layout root rather than the parent.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_generic_text_camera, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails at this call with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityGenericTextCameraBinding bind(@NonNull View rootView) {
    int id = R.id.genericTextCameraView;
    TextDataCameraView genericTextCameraView = ViewBindings.findChildViewById(rootView, id);
    // A layout that lacks this ID fails at bind time with the resource name in the message, rather
    // than leaving a null field.
    if (genericTextCameraView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException.
    return new GalleroSdkActivityGenericTextCameraBinding((FrameLayout) rootView, genericTextCameraView);
  }
}
