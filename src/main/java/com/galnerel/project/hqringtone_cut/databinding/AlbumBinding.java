/*
 * Binds the album layout under a LinearLayout root: a list view, an included loading layout, and a
 * text view for the no-song case. bind finds each by id in order, wraps the included layout in its
 * own LoadingLayoutBinding, and throws naming the first id it cannot find.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class AlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView albumListView;

  @NonNull
  public final LoadingLayoutBinding albumLoadingLayout;

  @NonNull
  public final TextView textViewNosong;

  private AlbumBinding(@NonNull LinearLayout rootView, @NonNull ListView albumListView,
      @NonNull LoadingLayoutBinding albumLoadingLayout, @NonNull TextView textViewNosong) {
    this.rootView = rootView;
    this.albumListView = albumListView;
    this.albumLoadingLayout = albumLoadingLayout;
    this.textViewNosong = textViewNosong;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.album_listView;
      ListView albumListView = rootView.findViewById(id);
      if (albumListView == null) {
        break missingId;
      }

      id = R.id.album_loading_layout;
      // The included layout is found as a plain View through the include's id; the typed views
      // inside it are reached through the nested binding instead.
      View albumLoadingLayout = rootView.findViewById(id);
      if (albumLoadingLayout == null) {
        break missingId;
      }
      // The nested bind happens before textView_nosong is looked up. The outer field then holds
      // this nested binding, not the raw view, so callers reach the loading views through
      // albumLoadingLayout's own fields.
      LoadingLayoutBinding binding_albumLoadingLayout = LoadingLayoutBinding.bind(albumLoadingLayout);

      id = R.id.textView_nosong;
      TextView textViewNosong = rootView.findViewById(id);
      if (textViewNosong == null) {
        break missingId;
      }

      return new AlbumBinding((LinearLayout) rootView, albumListView, binding_albumLoadingLayout,
          textViewNosong);
    }
    // At this point id is whichever of album_listView, album_loading_layout or textView_nosong
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
