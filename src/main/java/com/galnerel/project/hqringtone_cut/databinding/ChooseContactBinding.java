/*
 * Binds the choose_contact layout, exposing its ListView and its search EditText next to the
 * LinearLayout root. inflate creates the tree, and bind looks both children up by id, failing on
 * the first that is absent.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class ChooseContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final EditText searchFilter;

  private ChooseContactBinding(@NonNull LinearLayout rootView, @NonNull ListView list,
      @NonNull EditText searchFilter) {
    this.rootView = rootView;
    this.list = list;
    this.searchFilter = searchFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false during inflation; the view is added to the parent by addView only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.choose_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // list is searched before search_filter, so when both ids are absent the error names list.
      id = R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.search_filter;
      EditText searchFilter = rootView.findViewById(id);
      if (searchFilter == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ChooseContactBinding((LinearLayout) rootView, list, searchFilter);
    }
    // id still holds whichever of the two lookups returned null; its resource name becomes part of
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
