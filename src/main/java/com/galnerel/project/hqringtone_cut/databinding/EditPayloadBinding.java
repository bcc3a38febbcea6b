/*
 * Gives typed access to R.layout.edit_payload: inflate builds it, and bind resolves a TextView and
 * an EditText under a LinearLayout root, throwing a NullPointerException that names the first of
 * the two ids it cannot find.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class EditPayloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final EditText payloadText;

  private EditPayloadBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull EditText payloadText) {
    this.rootView = rootView;
    this.description = description;
    this.payloadText = payloadText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPayloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPayloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root for the LinearLayout cast in bind; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.edit_payload, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPayloadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // description is checked first, so if both views are missing the message names description,
      // not payload_text.
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.payload_text;
      EditText payloadText = rootView.findViewById(id);
      if (payloadText == null) {
        break missingId;
      }

      return new EditPayloadBinding((LinearLayout) rootView, description, payloadText);
    }
    // id holds the lookup that failed, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
