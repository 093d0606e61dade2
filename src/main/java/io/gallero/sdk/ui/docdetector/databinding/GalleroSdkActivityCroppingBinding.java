/*
 * Typed access to the gallero_sdk_activity_cropping layout: a FrameLayout root, also exposed as
 * backgroundView, that holds an EditPolygonView found by ID. Both inflate overloads end in bind,
 * which either returns a complete binding or throws an error naming the missing view, never a
 * partial one.
 */
package io.gallero.sdk.ui.docdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;

import io.gallero.sdk.ui.view.edit.EditPolygonView;
import io.gallero.sdk.ui.docdetector.R;

/**
 * View binding of layout gallero_sdk_activity_cropping.
 */
public final class GalleroSdkActivityCroppingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout backgroundView;

  @NonNull
  public final EditPolygonView polygonView;

  private GalleroSdkActivityCroppingBinding(@NonNull FrameLayout rootView,
      @NonNull EditPolygonView polygonView) {
    this.rootView = rootView;
    this.polygonView = polygonView;
    // backgroundView aliases the root instead of being looked up, so it is always the same frame.
    this.backgroundView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityCroppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityCroppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_activity_cropping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityCroppingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding that view's ID, which the
    // code below turns into the error message.
    missingId: {
      id = R.id.polygonView;
      // findChildViewById searches below the root, not the root itself.
      EditPolygonView polygonView = ViewBindings.findChildViewById(rootView, id);
      if (polygonView == null) {
        break missingId;
      }

      return new GalleroSdkActivityCroppingBinding((FrameLayout) rootView, polygonView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
