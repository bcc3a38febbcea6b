/*
 * Binds the promote_type2_header layout to typed fields: a LinearLayout root, also exposed as
 * LinearLayout1, with an image and a text view inside. inflate creates the tree and passes it to
 * bind, which requires both children in order and throws with the first missing id.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class PromoteType2HeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind takes both from the root.
   */
  @NonNull
  public final LinearLayout LinearLayout1;

  @NonNull
  public final ImageView imgPromote;

  @NonNull
  public final TextView promoteTextView;

  private PromoteType2HeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayout1, @NonNull ImageView imgPromote,
      @NonNull TextView promoteTextView) {
    this.rootView = rootView;
    this.LinearLayout1 = LinearLayout1;
    this.imgPromote = imgPromote;
    this.promoteTextView = promoteTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoteType2HeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoteType2HeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; the optional attach comes next and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.promote_type2_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoteType2HeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // A root of another type throws ClassCastException here, before any child is looked up.
      LinearLayout LinearLayout1 = (LinearLayout) rootView;

      id = R.id.img_promote;
      ImageView imgPromote = rootView.findViewById(id);
      if (imgPromote == null) {
        break missingId;
      }

      // Looked up only after img_promote was found; if both are missing, the message names
      // img_promote.
      id = R.id.promote_textView;
      TextView promoteTextView = rootView.findViewById(id);
      if (promoteTextView == null) {
        break missingId;
      }

      return new PromoteType2HeaderBinding((LinearLayout) rootView, LinearLayout1, imgPromote,
          promoteTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
