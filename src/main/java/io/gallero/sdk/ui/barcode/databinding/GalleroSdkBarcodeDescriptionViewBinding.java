/*
 * Wraps the description layout without any lookup by id. inflate() inflates it without attaching,
 * adds the root to the parent when asked, and wraps the root directly, so getRoot() and
 * finderDescription are the same view.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.gallero.sdk.ui.barcode.R;

/**
 * Holds the finder's description text (gallero_sdk_barcode_description_view); the root is the text.
 */
public final class GalleroSdkBarcodeDescriptionViewBinding {
  @NonNull
  public final TextView finderDescription;

  private GalleroSdkBarcodeDescriptionViewBinding(@NonNull TextView finderDescription) {
    this.finderDescription = finderDescription;
  }

  @NonNull
  public TextView getRoot() {
    return finderDescription;
  }

  @NonNull
  public static GalleroSdkBarcodeDescriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_description_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast throws ClassCastException if the layout's root is not a TextView.
    return new GalleroSdkBarcodeDescriptionViewBinding((TextView) root);
  }
}
