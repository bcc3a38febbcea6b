/*
 * Binds the custom_dialog_rename_layout tree. It exposes a cancel and a rename Button, an
 * EditText, a title TextView and a plain View with id download_view_line, all beside a
 * LinearLayout root. inflate creates the tree and passes it to bind, which searches for the five
 * children in a fixed order and throws a NullPointerException naming the first id it cannot find.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class CustomDialogRenameLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDialogCancel;

  @NonNull
  public final Button buttonDialogRename;

  @NonNull
  public final EditText customDialogEdittext;

  /**
   * Held as plain View, so any view class under download_view_line binds without a cast that could
   * fail.
   */
  @NonNull
  public final View downloadViewLine;

  @NonNull
  public final TextView textDialogTitle;

  private CustomDialogRenameLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDialogCancel, @NonNull Button buttonDialogRename,
      @NonNull EditText customDialogEdittext, @NonNull View downloadViewLine,
      @NonNull TextView textDialogTitle) {
    this.rootView = rootView;
    this.buttonDialogCancel = buttonDialogCancel;
    this.buttonDialogRename = buttonDialogRename;
    this.customDialogEdittext = customDialogEdittext;
    this.downloadViewLine = downloadViewLine;
    this.textDialogTitle = textDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogRenameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogRenameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches (attachToRoot is false); the parent lends only layout params, and
    // addView joins the tree to it when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_dialog_rename_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogRenameLayoutBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so a break leaves id naming the child that was not found.
    int id;
    missingId: {
      // The cancel button is checked first; if both buttons are absent, the error reports
      // button_dialog_cancel.
      id = R.id.button_dialog_cancel;
      Button buttonDialogCancel = rootView.findViewById(id);
      if (buttonDialogCancel == null) {
        break missingId;
      }

      id = R.id.button_dialog_rename;
      Button buttonDialogRename = rootView.findViewById(id);
      if (buttonDialogRename == null) {
        break missingId;
      }

      id = R.id.custom_dialog_edittext;
      // Assigning to EditText casts the result, so a view of another class with this id throws
      // ClassCastException rather than reaching the break.
      EditText customDialogEdittext = rootView.findViewById(id);
      if (customDialogEdittext == null) {
        break missingId;
      }

      id = R.id.download_view_line;
      View downloadViewLine = rootView.findViewById(id);
      if (downloadViewLine == null) {
        break missingId;
      }

      id = R.id.text_dialog_title;
      TextView textDialogTitle = rootView.findViewById(id);
      if (textDialogTitle == null) {
        break missingId;
      }

      // The LinearLayout cast on the root runs only after all five lookups succeed and fails for
      // any other root type.
      return new CustomDialogRenameLayoutBinding((LinearLayout) rootView, buttonDialogCancel,
          buttonDialogRename, customDialogEdittext, downloadViewLine, textDialogTitle);
    }
    // Only a break reaches this point; getResourceName turns the id of the failed lookup into its
    // package:type/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
