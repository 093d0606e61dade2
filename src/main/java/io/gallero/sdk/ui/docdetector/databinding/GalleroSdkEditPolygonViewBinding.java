/*
 * Typed access to the gallero_sdk_edit_polygon_view layout: a FrameLayout root and ten children
 * found by ID. These are an EditPolygonImageView, top and bottom bars, a progress bar, and text
 * views for rotate, reset, detect, cancel, done and a hint. Both inflate overloads end in bind,
 * which looks the children up in a fixed order and either returns a complete binding or throws an
 * error naming the first missing one. Unlike the camera view bindings, this one exposes the root
 * only as rootView.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.gallero.sdk.ui.view.edit.EditPolygonImageView;
import io.gallero.sdk.ui.docdetector.R;

/**
 * View binding of layout gallero_sdk_edit_polygon_view.
 */
public final class GalleroSdkEditPolygonViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EditPolygonImageView image;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView rotate;

  @NonNull
  public final TextView reset;

  @NonNull
  public final TextView detect;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView done;

  @NonNull
  public final TextView hintTextView;

  /**
   * Private, so bind is the only caller, and it passes each child only after its null check.
   */
  private GalleroSdkEditPolygonViewBinding(@NonNull FrameLayout rootView,
      @NonNull EditPolygonImageView image,
      @NonNull LinearLayout topBar,
      @NonNull LinearLayout bottomBar,
      @NonNull ProgressBar progress,
      @NonNull TextView rotate,
      @NonNull TextView reset,
      @NonNull TextView detect,
      @NonNull TextView cancel,
      @NonNull TextView done,
      @NonNull TextView hintTextView) {
    this.rootView = rootView;
    this.image = image;
    this.topBar = topBar;
    this.bottomBar = bottomBar;
    this.progress = progress;
    this.rotate = rotate;
    this.reset = reset;
    this.detect = detect;
    this.cancel = cancel;
    this.done = done;
    this.hintTextView = hintTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkEditPolygonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent, so the returned root has none.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkEditPolygonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding keeps the returned root as the inflated view, not the
    // parent. Passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_edit_polygon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkEditPolygonViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id holding that view's ID. When all ten
    // lookups succeed, the return inside skips the throw.
    missingId: {
      id = R.id.image;
      // findChildViewById searches the root's descendants, not the root itself.
      EditPolygonImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rotate;
      TextView rotate = ViewBindings.findChildViewById(rootView, id);
      if (rotate == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      // If both detect and hintTextView are missing, detect is reported, because the checks stop
      // at the first failure in this order.
      id = R.id.detect;
      TextView detect = ViewBindings.findChildViewById(rootView, id);
      if (detect == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.hintTextView;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, so a root of the wrong type fails only after all lookups
      // pass.
      return new GalleroSdkEditPolygonViewBinding((FrameLayout) rootView, image, topBar, bottomBar, progress, rotate, reset, detect, cancel, done, hintTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view surfaces as a NullPointerException whose message holds the
    // package-qualified resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
