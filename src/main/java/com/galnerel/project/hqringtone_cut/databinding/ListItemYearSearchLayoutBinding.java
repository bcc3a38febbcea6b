/*
 * Binds the list_item_year_search_layout resource: inflate builds the view tree and passes its
 * root to bind. bind finds three children by ID and constructs the binding only when all three are
 * present. They use the same buttonAlbum, imageViewAlbum and list_item_ll2 IDs as the search-row
 * binding. The root must be a RelativeLayout, and rl and getRoot both refer to it.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class ListItemYearSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAlbum;

  @NonNull
  public final ImageView imageViewAlbum;

  @NonNull
  public final LinearLayout listItemLl2;

  /**
   * Same object as rootView; bind assigns it from a cast of the root rather than a findViewById
   * call.
   */
  @NonNull
  public final RelativeLayout rl;

  private ListItemYearSearchLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAlbum, @NonNull ImageView imageViewAlbum,
      @NonNull LinearLayout listItemLl2, @NonNull RelativeLayout rl) {
    this.rootView = rootView;
    this.buttonAlbum = buttonAlbum;
    this.imageViewAlbum = imageViewAlbum;
    this.listItemLl2 = listItemLl2;
    this.rl = rl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemYearSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemYearSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the new root while parent still
    // supplies layout params; the optional addView afterwards does the attaching.
    View root = inflater.inflate(R.layout.list_item_year_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemYearSearchLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run buttonAlbum, then imageViewAlbum, then list_item_ll2. If two views are absent,
    // only the first of them in that order is reported.
    missingId: {
      id = R.id.buttonAlbum;
      Button buttonAlbum = rootView.findViewById(id);
      if (buttonAlbum == null) {
        break missingId;
      }

      id = R.id.imageViewAlbum;
      ImageView imageViewAlbum = rootView.findViewById(id);
      if (imageViewAlbum == null) {
        break missingId;
      }

      id = R.id.list_item_ll2;
      LinearLayout listItemLl2 = rootView.findViewById(id);
      if (listItemLl2 == null) {
        break missingId;
      }

      RelativeLayout rl = (RelativeLayout) rootView;

      return new ListItemYearSearchLayoutBinding((RelativeLayout) rootView, buttonAlbum,
          imageViewAlbum, listItemLl2, rl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
