/*
 * Gives typed access to the views of the search layout. A caller gets an instance either from
 * inflate, which builds the R.layout.search hierarchy and then hands its root to bind, or by
 * calling bind on a view tree it already has. bind resolves ten child ids in a fixed order and
 * stores the results in final fields, so each field is set once and keeps pointing at the same
 * view for the life of the object. The first id that cannot be found stops construction with an
 * exception naming that id.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class SearchBinding implements ViewBinding {
  /**
   * Top of the inflated tree. It is kept private and exposed only through getRoot, which narrows
   * the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout keywordLayout;

  @NonNull
  public final ListView keywordListview;

  @NonNull
  public final TextView keywordTextview;

  @NonNull
  public final ListView recommendListview;

  @NonNull
  public final TextView recommendTextview;

  @NonNull
  public final LinearLayout recordLayout;

  @NonNull
  public final ListView recordListview;

  @NonNull
  public final TextView recordTextview;

  @NonNull
  public final EditText searchEditText;

  /**
   * Holds a binding object, not a View. The included loading layout's root is wrapped by
   * LoadingLayoutBinding.bind, so its inner views are reached through this field.
   */
  @NonNull
  public final LoadingLayoutBinding searchLoadingLayout;

  /**
   * Private, so instances come only from bind, which has already found each argument before
   * calling it. The constructor itself does no checking.
   */
  private SearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout keywordLayout,
      @NonNull ListView keywordListview, @NonNull TextView keywordTextview,
      @NonNull ListView recommendListview, @NonNull TextView recommendTextview,
      @NonNull LinearLayout recordLayout, @NonNull ListView recordListview,
      @NonNull TextView recordTextview, @NonNull EditText searchEditText,
      @NonNull LoadingLayoutBinding searchLoadingLayout) {
    this.rootView = rootView;
    this.keywordLayout = keywordLayout;
    this.keywordListview = keywordListview;
    this.keywordTextview = keywordTextview;
    this.recommendListview = recommendListview;
    this.recommendTextview = recommendTextview;
    this.recordLayout = recordLayout;
    this.recordListview = recordListview;
    this.recordTextview = recordTextview;
    this.searchEditText = searchEditText;
    this.searchLoadingLayout = searchLoadingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container sets the root's layout parameters and the view is
   * left detached.
   */
  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false lets parent supply layout parameters for the root without attaching it. When
    // attaching is asked for, the explicit addView below does it before binding.
    View root = inflater.inflate(R.layout.search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order and id is overwritten before each one, so when several views are
      // missing only the first in this sequence is reported. For example, with keyword_listview
      // and record_layout both absent, the block breaks at keyword_listview and the message names
      // it.
      id = R.id.keyword_layout;
      LinearLayout keywordLayout = rootView.findViewById(id);
      if (keywordLayout == null) {
        break missingId;
      }

      id = R.id.keyword_listview;
      ListView keywordListview = rootView.findViewById(id);
      if (keywordListview == null) {
        break missingId;
      }

      id = R.id.keyword_textview;
      TextView keywordTextview = rootView.findViewById(id);
      if (keywordTextview == null) {
        break missingId;
      }

      id = R.id.recommend_listview;
      ListView recommendListview = rootView.findViewById(id);
      if (recommendListview == null) {
        break missingId;
      }

      id = R.id.recommend_textview;
      TextView recommendTextview = rootView.findViewById(id);
      if (recommendTextview == null) {
        break missingId;
      }

      id = R.id.record_layout;
      LinearLayout recordLayout = rootView.findViewById(id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.record_listview;
      ListView recordListview = rootView.findViewById(id);
      if (recordListview == null) {
        break missingId;
      }

      id = R.id.record_textview;
      TextView recordTextview = rootView.findViewById(id);
      if (recordTextview == null) {
        break missingId;
      }

      id = R.id.search_editText;
      EditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_loading_layout;
      // The include is fetched as a plain View because its binding is built from it in the next
      // step rather than by a cast.
      View searchLoadingLayout = rootView.findViewById(id);
      if (searchLoadingLayout == null) {
        break missingId;
      }
      LoadingLayoutBinding binding_searchLoadingLayout = LoadingLayoutBinding.bind(searchLoadingLayout);

      // The root is cast only after every child has been found. A root that is not a LinearLayout
      // fails here with ClassCastException rather than the missing-view error.
      return new SearchBinding((LinearLayout) rootView, keywordLayout, keywordListview,
          keywordTextview, recommendListview, recommendTextview, recordLayout, recordListview,
          recordTextview, searchEditText, binding_searchLoadingLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
