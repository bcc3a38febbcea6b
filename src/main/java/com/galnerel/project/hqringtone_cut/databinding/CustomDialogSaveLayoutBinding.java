/*
 * Gives typed access to the views of R.layout.custom_dialog_save_layout: the inflate overloads
 * build the view tree and hand its root to bind, which looks up the five required child views by
 * id and stores them in final fields of a new instance. Callers then reach those views through the
 * fields and the root through getRoot, with no further findViewById calls.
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

public final class CustomDialogSaveLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final View downloadViewLine;

  @NonNull
  public final EditText filename;

  @NonNull
  public final Button save;

  @NonNull
  public final TextView textDialogTitle;

  private CustomDialogSaveLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull View downloadViewLine, @NonNull EditText filename, @NonNull Button save,
      @NonNull TextView textDialogTitle) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.downloadViewLine = downloadViewLine;
    this.filename = filename;
    this.save = save;
    this.textDialogTitle = textDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogSaveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no layout params from a container, and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogSaveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, but it
    // returns the layout's own root instead of the parent; bind needs that root, since it casts it
    // to LinearLayout.
    View root = inflater.inflate(R.layout.custom_dialog_save_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogSaveLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.download_view_line;
      View downloadViewLine = rootView.findViewById(id);
      if (downloadViewLine == null) {
        break missingId;
      }

      id = R.id.filename;
      EditText filename = rootView.findViewById(id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.text_dialog_title;
      TextView textDialogTitle = rootView.findViewById(id);
      if (textDialogTitle == null) {
        break missingId;
      }

      return new CustomDialogSaveLayoutBinding((LinearLayout) rootView, cancel, downloadViewLine,
          filename, save, textDialogTitle);
    }
    // For example, if cancel is found but download_view_line is not, id still holds
    // R.id.download_view_line, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
