/*
 * Gives typed access to one generic document section item, a LinearLayout root with a single value
 * text. bind uses the root as the item field and looks up only the text, throwing a
 * NullPointerException naming that id if it is missing. inflate reads the layout and passes its
 * root to bind.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.gallero.sdk.ui.genericdocument.R;

import androidx.viewbinding.ViewBindings;

public final class GalleroSdkGenericDocumentSectionItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up: bind stores the root here, so this field and getRoot refer to the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout genericDocumentFieldItem;

  @NonNull
  public final TextView genericDocumentFieldValue;

  private GalleroSdkGenericDocumentSectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout genericDocumentFieldItem,
      @NonNull TextView genericDocumentFieldValue) {
    this.rootView = rootView;
    this.genericDocumentFieldItem = genericDocumentFieldItem;
    this.genericDocumentFieldValue = genericDocumentFieldValue;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkGenericDocumentSectionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkGenericDocumentSectionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself; attachToParent true requires a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.gallero_sdk_generic_document_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkGenericDocumentSectionItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root cast comes first, so a root that is not a LinearLayout throws ClassCastException
      // before any lookup is tried.
      LinearLayout genericDocumentFieldItem = (LinearLayout) rootView;

      id = R.id.generic_document_field_value;
      // This is the only lookup, so whenever bind throws its missing-view exception, the message
      // names generic_document_field_value.
      TextView genericDocumentFieldValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldValue == null) {
        break missingId;
      }

      return new GalleroSdkGenericDocumentSectionItemBinding((LinearLayout) rootView,
          genericDocumentFieldItem, genericDocumentFieldValue);
    }
    // For a missing value text, id is R.id.generic_document_field_value and the message ends in a
    // name of the form package:id/generic_document_field_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
