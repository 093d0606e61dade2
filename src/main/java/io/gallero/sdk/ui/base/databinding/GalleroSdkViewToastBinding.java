/*
 * Binds the toast layout, whose FrameLayout root holds a single text view. inflate builds the tree
 * and bind looks up the text by id, then either returns a binding holding both views or throws a
 * NullPointerException that names the missing id.
 */
package io.gallero.sdk.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.gallero.sdk.ui.base.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the {@code gallero_sdk_view_toast} layout.
 */
public final class GalleroSdkViewToastBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView galleroSdkViewToastText;

  @NonNull
  public static GalleroSdkViewToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public static GalleroSdkViewToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The addView call below
    // does the attaching, which requires a non-null parent when attachToParent is true.
    final View root = inflater.inflate(R.layout.gallero_sdk_view_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public FrameLayout getRoot_2() {
    return rootView;
  }

  private GalleroSdkViewToastBinding(@NonNull FrameLayout rootView,
      @NonNull TextView galleroSdkViewToastText) {
    this.rootView = rootView;
    this.galleroSdkViewToastText = galleroSdkViewToastText;
  }

  @NonNull
  public static GalleroSdkViewToastBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gallero_sdk_view_toast_text;
      final TextView galleroSdkViewToastText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (galleroSdkViewToastText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view tree whose root is another type fails
      // with a ClassCastException rather than the missing-view error.
      return new GalleroSdkViewToastBinding((FrameLayout) rootView, galleroSdkViewToastText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
