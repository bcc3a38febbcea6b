/*
 * Binds the list_album layout: a LinearLayout root holding a RelativeLayout album_listen, a
 * ScrollTextView album_name and two ImageViews. Callers use inflate to create the view or bind to
 * wrap an existing one. bind resolves the four ids in a fixed order and either returns a complete
 * binding or throws.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone.component.ScrollTextView;
import com.galnerel.project.hqringtone_cut.R;

public final class ListAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout albumListen;

  @NonNull
  public final ScrollTextView albumName;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView openIcon;

  private ListAlbumBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout albumListen,
      @NonNull ScrollTextView albumName, @NonNull ImageView imageView1,
      @NonNull ImageView openIcon) {
    this.rootView = rootView;
    this.albumListen = albumListen;
    this.albumName = albumName;
    this.imageView1 = imageView1;
    this.openIcon = openIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. addView below does the attaching, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.list_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAlbumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run album_listen, album_name, imageView1, then open_icon, and the first null ends
    // the search. A layout missing both imageView1 and open_icon is therefore reported as missing
    // imageView1.
    missingId: {
      id = R.id.album_listen;
      RelativeLayout albumListen = rootView.findViewById(id);
      if (albumListen == null) {
        break missingId;
      }

      id = R.id.album_name;
      // findViewById is generic, so the result is typed by this assignment. A view with this id
      // but of a different class raises ClassCastException here rather than the missing-view
      // error.
      ScrollTextView albumName = rootView.findViewById(id);
      if (albumName == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.open_icon;
      ImageView openIcon = rootView.findViewById(id);
      if (openIcon == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, matching the field type.
      return new ListAlbumBinding((LinearLayout) rootView, albumListen, albumName, imageView1,
          openIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
