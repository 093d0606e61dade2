/*
 * Looks up the single text child under a view the caller passes in and wraps the pair. With no
 * inflate method here, bind is the only constructor path. The root is not cast, so getRoot returns
 * whatever view was supplied, typed as View.
 */
package io.gallero.sdk.ui.generictext.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import io.gallero.sdk.ui.generictext.R;

/**
 * View binding for the {@code gallero_sdk_generic_text_description_view} layout (a merge, bound
 * from the camera view that includes it).
 */
public final class GalleroSdkGenericTextDescriptionViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView finderDescription;

  private GalleroSdkGenericTextDescriptionViewBinding(@NonNull View rootView,
      @NonNull TextView finderDescription) {
    this.rootView = rootView;
    this.finderDescription = finderDescription;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkGenericTextDescriptionViewBinding bind(@NonNull View rootView) {
    int id = R.id.finder_description;
    // findChildViewById yields null when the ID is not under the root, which the following check
    // converts into NullPointerException.
    TextView finderDescription = ViewBindings.findChildViewById(rootView, id);
    if (finderDescription == null) {
      // The message carries the ID's resource name from the root's resources, which identifies
      // which child was missing.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // rootView is stored without a cast, so any view that contains the text child is accepted.
    return new GalleroSdkGenericTextDescriptionViewBinding(rootView, finderDescription);
  }
}
