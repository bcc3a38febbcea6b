/*
 * Binds mail_dialog_layout, a LinearLayout root holding one ListView with ID dialog_mail_list.
 * inflate creates the view tree and hands it to bind, which looks up the list and throws if it is
 * absent. A returned binding therefore always holds a non-null list.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class MailDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView dialogMailList;

  private MailDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ListView dialogMailList) {
    this.rootView = rootView;
    this.dialogMailList = dialogMailList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns the new root; parent, if given, only supplies
    // layout params, and attaching waits for the addView below.
    View root = inflater.inflate(R.layout.mail_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailDialogLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.dialog_mail_list;
      ListView dialogMailList = rootView.findViewById(id);
      if (dialogMailList == null) {
        break missingId;
      }

      return new MailDialogLayoutBinding((LinearLayout) rootView, dialogMailList);
    }
    // Only the dialog_mail_list lookup can break out of the block, so this message always names
    // that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
