/*
 * Binds the googleiab_menu_dialog_layout layout: a LinearLayout root with three Buttons, a plain
 * View, a nested LinearLayout and a TextView. bind looks up the six ids in a fixed order and
 * throws a NullPointerException naming the first one absent, so any instance it returns holds six
 * non-null views. Both inflate overloads build the tree from this layout and hand the root to
 * bind, so they share its checks. The cast of the root to LinearLayout comes last.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class GoogleiabMenuDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dialogButton200Point;

  @NonNull
  public final Button dialogButton700Point;

  @NonNull
  public final Button dialogButtonMonthly;

  /**
   * Typed as a plain View, so any view class under dialog_line_monthly passes bind without a cast
   * failure.
   */
  @NonNull
  public final View dialogLineMonthly;

  /**
   * bind casts the view found under layout_google_subscription to LinearLayout, so another class
   * under that id throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout layoutGoogleSubscription;

  @NonNull
  public final TextView textDialogTitle;

  private GoogleiabMenuDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button dialogButton200Point, @NonNull Button dialogButton700Point,
      @NonNull Button dialogButtonMonthly, @NonNull View dialogLineMonthly,
      @NonNull LinearLayout layoutGoogleSubscription, @NonNull TextView textDialogTitle) {
    this.rootView = rootView;
    this.dialogButton200Point = dialogButton200Point;
    this.dialogButton700Point = dialogButton700Point;
    this.dialogButtonMonthly = dialogButtonMonthly;
    this.dialogLineMonthly = dialogLineMonthly;
    this.layoutGoogleSubscription = layoutGoogleSubscription;
    this.textDialogTitle = textDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleiabMenuDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleiabMenuDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false and parent is null, the root comes back detached and without
    // parent-derived layout params.
    View root = inflater.inflate(R.layout.googleiab_menu_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleiabMenuDialogLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // The order matters only for error reporting: if both dialog_button_200_point and
      // text_dialog_title were absent, the message names dialog_button_200_point, because it is
      // checked first.
      id = R.id.dialog_button_200_point;
      Button dialogButton200Point = rootView.findViewById(id);
      if (dialogButton200Point == null) {
        break missingId;
      }

      id = R.id.dialog_button_700_point;
      Button dialogButton700Point = rootView.findViewById(id);
      if (dialogButton700Point == null) {
        break missingId;
      }

      id = R.id.dialog_button_monthly;
      Button dialogButtonMonthly = rootView.findViewById(id);
      if (dialogButtonMonthly == null) {
        break missingId;
      }

      id = R.id.dialog_line_monthly;
      View dialogLineMonthly = rootView.findViewById(id);
      if (dialogLineMonthly == null) {
        break missingId;
      }

      id = R.id.layout_google_subscription;
      LinearLayout layoutGoogleSubscription = rootView.findViewById(id);
      if (layoutGoogleSubscription == null) {
        break missingId;
      }

      id = R.id.text_dialog_title;
      TextView textDialogTitle = rootView.findViewById(id);
      if (textDialogTitle == null) {
        break missingId;
      }

      // Every lookup succeeded when this line runs; a non-LinearLayout root throws
      // ClassCastException here instead of the missing-id error.
      return new GoogleiabMenuDialogLayoutBinding((LinearLayout) rootView, dialogButton200Point,
          dialogButton700Point, dialogButtonMonthly, dialogLineMonthly, layoutGoogleSubscription,
          textDialogTitle);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
