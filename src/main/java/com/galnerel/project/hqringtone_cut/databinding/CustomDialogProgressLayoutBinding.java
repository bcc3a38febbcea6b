/*
 * Binds the custom_dialog_progress_layout tree, holding a ProgressBar and a title TextView next to
 * the LinearLayout root. inflate builds the tree and passes it to bind, which finds both views by
 * id and throws on the first one absent.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class CustomDialogProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar customDialogProgress;

  @NonNull
  public final TextView customDialogTitle;

  private CustomDialogProgressLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar customDialogProgress, @NonNull TextView customDialogTitle) {
    this.rootView = rootView;
    this.customDialogProgress = customDialogProgress;
    this.customDialogTitle = customDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the tree joins it through addView
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_dialog_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogProgressLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The progress bar is searched first, so with both ids absent the error names
      // custom_dialog_progress.
      id = R.id.custom_dialog_progress;
      ProgressBar customDialogProgress = rootView.findViewById(id);
      if (customDialogProgress == null) {
        break missingId;
      }

      // custom_dialog_title is the same R.id constant used in custom_dialog_layout; because each
      // bind searches only the tree it is given, the two layouts do not conflict.
      id = R.id.custom_dialog_title;
      TextView customDialogTitle = rootView.findViewById(id);
      if (customDialogTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws after both children were
      // found.
      return new CustomDialogProgressLayoutBinding((LinearLayout) rootView, customDialogProgress,
          customDialogTitle);
    }
    // id still holds the id whose lookup returned null, and its resource name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
