/*
 * Binds the custom_dialog_layout tree. It exposes a title and a text TextView, a left and a right
 * Button, and a plain View with id custom_view_line, all under a LinearLayout root. inflate
 * creates the tree and hands it to bind, which looks up the five children in a fixed order and
 * throws a NullPointerException naming the first one not found.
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

public final class CustomDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDialogLeft;

  @NonNull
  public final Button buttonDialogRight;

  @NonNull
  public final TextView customDialogText;

  @NonNull
  public final TextView customDialogTitle;

  /**
   * Typed as plain View, so any view class under custom_view_line is accepted, with no cast that
   * could fail.
   */
  @NonNull
  public final View customViewLine;

  private CustomDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDialogLeft, @NonNull Button buttonDialogRight,
      @NonNull TextView customDialogText, @NonNull TextView customDialogTitle,
      @NonNull View customViewLine) {
    this.rootView = rootView;
    this.buttonDialogLeft = buttonDialogLeft;
    this.buttonDialogRight = buttonDialogRight;
    this.customDialogText = customDialogText;
    this.customDialogTitle = customDialogTitle;
    this.customViewLine = customViewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of the flag; the parent only supplies layout params, and
    // attachment is the separate addView step.
    View root = inflater.inflate(R.layout.custom_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogLayoutBinding bind(@NonNull View rootView) {
    // Declared before the label so that after a break, id still names the missing view.
    int id;
    missingId: {
      // The left button is searched first; if the layout lacks both buttons, the error names
      // button_dialog_left.
      id = R.id.button_dialog_left;
      Button buttonDialogLeft = rootView.findViewById(id);
      if (buttonDialogLeft == null) {
        break missingId;
      }

      id = R.id.button_dialog_right;
      Button buttonDialogRight = rootView.findViewById(id);
      if (buttonDialogRight == null) {
        break missingId;
      }

      id = R.id.custom_dialog_text;
      TextView customDialogText = rootView.findViewById(id);
      if (customDialogText == null) {
        break missingId;
      }

      id = R.id.custom_dialog_title;
      TextView customDialogTitle = rootView.findViewById(id);
      if (customDialogTitle == null) {
        break missingId;
      }

      id = R.id.custom_view_line;
      View customViewLine = rootView.findViewById(id);
      if (customViewLine == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after all five lookups succeed, and throws
      // ClassCastException for any other root type.
      return new CustomDialogLayoutBinding((LinearLayout) rootView, buttonDialogLeft,
          buttonDialogRight, customDialogText, customDialogTitle, customViewLine);
    }
    // getResourceName converts the id left by the failed lookup into its package:type/entry name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
