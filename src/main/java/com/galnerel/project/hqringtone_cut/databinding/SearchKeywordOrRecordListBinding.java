/*
 * Binds the one TextView of the search_keyword_or_record_list layout to a typed field, either by
 * inflating that layout or by wrapping an existing view tree passed to bind. bind checks that
 * textViewKeywordOrRecord exists under the root before building the object, and throws with the
 * id's name when it is absent.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class SearchKeywordOrRecordListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewKeywordOrRecord;

  private SearchKeywordOrRecordListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewKeywordOrRecord) {
    this.rootView = rootView;
    this.textViewKeywordOrRecord = textViewKeywordOrRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchKeywordOrRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchKeywordOrRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when parent is given. It is attached afterwards only if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.search_keyword_or_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchKeywordOrRecordListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.textViewKeywordOrRecord;
      TextView textViewKeywordOrRecord = rootView.findViewById(id);
      if (textViewKeywordOrRecord == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new SearchKeywordOrRecordListBinding((LinearLayout) rootView,
          textViewKeywordOrRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
