/*
 * Binds the MRZ finder's description text: bind finds the finder_description TextView under a view
 * that already holds the layout and keeps that view as the root, so nothing is inflated here.
 */
package io.gallero.sdk.ui.mrz.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.mrz.R;

/**
 * View binding for the {@code gallero_sdk_mrz_description_view} layout, bound on the view that
 * includes it.
 */
public final class GalleroSdkMrzDescriptionViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView finderDescription;

  private GalleroSdkMrzDescriptionViewBinding(@NonNull View rootView, @NonNull TextView finderDescription) {
    this.rootView = rootView;
    this.finderDescription = finderDescription;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkMrzDescriptionViewBinding bind(@NonNull View rootView) {
    int id = R.id.finder_description;
    // A layout lacking this id fails at bind time with a NullPointerException naming the resource,
    // so a built binding never holds a null text view.
    TextView finderDescription = ViewBindings.findChildViewById(rootView, id);
    if (finderDescription == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new GalleroSdkMrzDescriptionViewBinding(rootView, finderDescription);
  }
}
