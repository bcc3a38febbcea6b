/*
 * Gives typed access to R.layout.custom_title_layout: inflate builds it, and bind checks that
 * custom_dialog_title exists under the LinearLayout root before wrapping both in a new instance.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class CustomTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customDialogTitle;

  private CustomTitleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customDialogTitle) {
    this.rootView = rootView;
    this.customDialogTitle = customDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent, which bind
    // casts to LinearLayout; the parent is still used for layout params.
    View root = inflater.inflate(R.layout.custom_title_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTitleLayoutBinding bind(@NonNull View rootView) {
    TextView customDialogTitle = rootView.findViewById(R.id.custom_dialog_title);
    if (customDialogTitle == null) {
      // With a single required view no labeled block is needed; the id is turned into its resource
      // name for the message.
      String missingId = rootView.getResources().getResourceName(R.id.custom_dialog_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new CustomTitleLayoutBinding((LinearLayout) rootView, customDialogTitle);
  }
}
