/*
 * Wraps the actionbar_compat layout, whose root is itself a LinearLayout, so the one public view
 * field and the root are the same object. inflate builds the layout and optionally attaches it,
 * and bind only casts the given view, with no id lookups.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class ActionbarCompatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionbarCompat;

  private ActionbarCompatBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionbarCompat) {
    this.rootView = rootView;
    this.actionbarCompat = actionbarCompat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarCompatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarCompatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout's own view rather than the
    // parent, while parent still supplies layout parameters. Adding the view by hand afterwards
    // gives the attached result.
    View root = inflater.inflate(R.layout.actionbar_compat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarCompatBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout actionbarCompat = (LinearLayout) rootView;

    return new ActionbarCompatBinding((LinearLayout) rootView, actionbarCompat);
  }
}
