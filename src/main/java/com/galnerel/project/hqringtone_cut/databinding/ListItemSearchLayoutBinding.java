/*
 * Binds the list_item_search_layout resource to typed view references. The inflate overloads build
 * the view tree and pass its root to bind. bind looks up seven child views by ID and calls the
 * private constructor only when every lookup succeeds, so a returned binding never holds a null
 * field. The root must be a RelativeLayout; the rl field and getRoot both refer to that same root
 * object. Callers read the public final fields, and nothing in the class reassigns them.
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

public final class ListItemSearchLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAlbum;

  @NonNull
  public final Button buttonSongListByAlbum;

  @NonNull
  public final ImageView imageViewAlbum;

  @NonNull
  public final ImageView imageViewSongListByAlbum;

  @NonNull
  public final LinearLayout listItemLl1;

  @NonNull
  public final LinearLayout listItemLl2;

  @NonNull
  public final View listItemViewLine;

  /**
   * Not a separate child lookup: bind fills this from a cast of the root, so rl is the same object
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rl;

  private ListItemSearchLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonAlbum, @NonNull Button buttonSongListByAlbum,
      @NonNull ImageView imageViewAlbum, @NonNull ImageView imageViewSongListByAlbum,
      @NonNull LinearLayout listItemLl1, @NonNull LinearLayout listItemLl2,
      @NonNull View listItemViewLine, @NonNull RelativeLayout rl) {
    this.rootView = rootView;
    this.buttonAlbum = buttonAlbum;
    this.buttonSongListByAlbum = buttonSongListByAlbum;
    this.imageViewAlbum = imageViewAlbum;
    this.imageViewSongListByAlbum = imageViewSongListByAlbum;
    this.listItemLl1 = listItemLl1;
    this.listItemLl2 = listItemLl2;
    this.listItemViewLine = listItemViewLine;
    this.rl = rl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the new layout root rather than parent,
    // which bind needs to search. parent only supplies layout params, and the attaching is done by
    // the addView below.
    View root = inflater.inflate(R.layout.list_item_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSearchLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding the missing
    // view's ID. For example, if buttonAlbum is found but buttonSongListByAlbum is not, the
    // message names buttonSongListByAlbum and the later lookups never run.
    missingId: {
      id = R.id.buttonAlbum;
      Button buttonAlbum = rootView.findViewById(id);
      if (buttonAlbum == null) {
        break missingId;
      }

      id = R.id.buttonSongListByAlbum;
      Button buttonSongListByAlbum = rootView.findViewById(id);
      if (buttonSongListByAlbum == null) {
        break missingId;
      }

      id = R.id.imageViewAlbum;
      ImageView imageViewAlbum = rootView.findViewById(id);
      if (imageViewAlbum == null) {
        break missingId;
      }

      id = R.id.imageViewSongListByAlbum;
      ImageView imageViewSongListByAlbum = rootView.findViewById(id);
      if (imageViewSongListByAlbum == null) {
        break missingId;
      }

      id = R.id.list_item_ll1;
      LinearLayout listItemLl1 = rootView.findViewById(id);
      if (listItemLl1 == null) {
        break missingId;
      }

      id = R.id.list_item_ll2;
      LinearLayout listItemLl2 = rootView.findViewById(id);
      if (listItemLl2 == null) {
        break missingId;
      }

      id = R.id.list_item_view_line;
      View listItemViewLine = rootView.findViewById(id);
      if (listItemViewLine == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a RelativeLayout, even after
      // all seven children were found.
      RelativeLayout rl = (RelativeLayout) rootView;

      return new ListItemSearchLayoutBinding((RelativeLayout) rootView, buttonAlbum,
          buttonSongListByAlbum, imageViewAlbum, imageViewSongListByAlbum, listItemLl1,
          listItemLl2, listItemViewLine, rl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
