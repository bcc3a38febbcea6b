/*
 * Provides typed fields for the song_list_by_album layout: a ListView, a TextView and the binding
 * of an included loading layout. inflate builds the layout and calls bind. bind resolves the
 * include first and wraps it with LoadingLayoutBinding.bind, then finds the list and the text
 * view, and builds the object only when all three exist. Any missing id ends the call with an
 * exception naming it.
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

public final class SongListByAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Reached as a binding rather than a View, so code using it goes through the included layout's
   * own fields.
   */
  @NonNull
  public final LoadingLayoutBinding songListByAlbumLoadingLayout;

  @NonNull
  public final ListView songListListView;

  @NonNull
  public final TextView textViewSongListNosong;

  private SongListByAlbumBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingLayoutBinding songListByAlbumLoadingLayout,
      @NonNull ListView songListListView, @NonNull TextView textViewSongListNosong) {
    this.rootView = rootView;
    this.songListByAlbumLoadingLayout = songListByAlbumLoadingLayout;
    this.songListListView = songListListView;
    this.textViewSongListNosong = textViewSongListNosong;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SongListByAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongListByAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.song_list_by_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongListByAlbumBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The include is checked first, so if it and the list are both missing the message names
      // song_list_by_album_loading_layout.
      id = R.id.song_list_by_album_loading_layout;
      View songListByAlbumLoadingLayout = rootView.findViewById(id);
      if (songListByAlbumLoadingLayout == null) {
        break missingId;
      }
      LoadingLayoutBinding binding_songListByAlbumLoadingLayout = LoadingLayoutBinding.bind(songListByAlbumLoadingLayout);

      id = R.id.songList_listView;
      ListView songListListView = rootView.findViewById(id);
      if (songListListView == null) {
        break missingId;
      }

      id = R.id.textView_songList_nosong;
      TextView textViewSongListNosong = rootView.findViewById(id);
      if (textViewSongListNosong == null) {
        break missingId;
      }

      // All lookups have succeeded by this point. The root cast requires a LinearLayout and throws
      // ClassCastException otherwise.
      return new SongListByAlbumBinding((LinearLayout) rootView, binding_songListByAlbumLoadingLayout,
          songListListView, textViewSongListNosong);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
