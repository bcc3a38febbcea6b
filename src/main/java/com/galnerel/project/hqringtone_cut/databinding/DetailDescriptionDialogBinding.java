/*
 * Gives typed access to R.layout.detail_description_dialog: inflate builds it, and bind resolves
 * an AppCompatImageButton plus five TextViews under the LinearLayout root, storing all of them in
 * one instance. Lookups run in a fixed order. The first id not found ends binding with a
 * NullPointerException carrying that id's resource name.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class DetailDescriptionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton ivCloseDialog;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvItemFirst;

  @NonNull
  public final TextView tvItemForth;

  @NonNull
  public final TextView tvItemSecond;

  @NonNull
  public final TextView tvItemThird;

  private DetailDescriptionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton ivCloseDialog, @NonNull TextView textView,
      @NonNull TextView tvItemFirst, @NonNull TextView tvItemForth, @NonNull TextView tvItemSecond,
      @NonNull TextView tvItemThird) {
    this.rootView = rootView;
    this.ivCloseDialog = ivCloseDialog;
    this.textView = textView;
    this.tvItemFirst = tvItemFirst;
    this.tvItemForth = tvItemForth;
    this.tvItemSecond = tvItemSecond;
    this.tvItemThird = tvItemThird;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailDescriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailDescriptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, which bind casts to LinearLayout; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.detail_description_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailDescriptionDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_close_dialog;
      AppCompatImageButton ivCloseDialog = rootView.findViewById(id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The item views are checked in the order first, forth, second, third, and this order
      // decides which one is reported when several are missing.
      id = R.id.tv_item_first;
      TextView tvItemFirst = rootView.findViewById(id);
      if (tvItemFirst == null) {
        break missingId;
      }

      id = R.id.tv_item_forth;
      TextView tvItemForth = rootView.findViewById(id);
      if (tvItemForth == null) {
        break missingId;
      }

      id = R.id.tv_item_second;
      TextView tvItemSecond = rootView.findViewById(id);
      if (tvItemSecond == null) {
        break missingId;
      }

      id = R.id.tv_item_third;
      TextView tvItemThird = rootView.findViewById(id);
      if (tvItemThird == null) {
        break missingId;
      }

      // Constructor arguments follow the same sequence as the lookups, so tvItemForth comes before
      // tvItemSecond here.
      return new DetailDescriptionDialogBinding((LinearLayout) rootView, ivCloseDialog, textView,
          tvItemFirst, tvItemForth, tvItemSecond, tvItemThird);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
