/*
 * Binds the activity_delete_account layout: a ConstraintLayout root holding a back image, a title,
 * warning text and a delete-account button, each looked up by id. inflate creates the views and
 * passes the root to bind. bind either returns a binding holding every view or throws if one is
 * absent, so callers never receive a partly filled binding.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView toolbarBack;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView warningContent;

  @NonNull
  public final TextView warningDeleteAccountBtn;

  private ActivityDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView toolbarBack, @NonNull TextView toolbarTitle,
      @NonNull TextView warningContent, @NonNull TextView warningDeleteAccountBtn) {
    this.rootView = rootView;
    this.toolbarBack = toolbarBack;
    this.toolbarTitle = toolbarTitle;
    this.warningContent = warningContent;
    this.warningDeleteAccountBtn = warningDeleteAccountBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names exactly the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labelled block, which skips the constructor and falls
    // through to the error. Checks run in a fixed order: if toolbar_title is absent, toolbar_back
    // has already passed, id holds R.id.toolbar_title, and warning_content is never looked up.
    missingId: {
      id = R.id.toolbar_back;
      ImageView toolbarBack = rootView.findViewById(id);
      if (toolbarBack == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.warning_content;
      TextView warningContent = rootView.findViewById(id);
      if (warningContent == null) {
        break missingId;
      }

      id = R.id.warning_delete_account_btn;
      TextView warningDeleteAccountBtn = rootView.findViewById(id);
      if (warningDeleteAccountBtn == null) {
        break missingId;
      }

      return new ActivityDeleteAccountBinding((ConstraintLayout) rootView, toolbarBack,
          toolbarTitle, warningContent, warningDeleteAccountBtn);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
