/*
 * Binds the album_header layout: a RelativeLayout root holding artist and album name texts and an
 * album image. bind looks up the three child views by id, throws naming the first missing one, and
 * exposes the root a second time as albumRl.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class AlbumHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView albumArtist;

  @NonNull
  public final TextView albumName;

  @NonNull
  public final RelativeLayout albumRl;

  @NonNull
  public final ImageView imgAlbum;

  private AlbumHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView albumArtist,
      @NonNull TextView albumName, @NonNull RelativeLayout albumRl, @NonNull ImageView imgAlbum) {
    this.rootView = rootView;
    this.albumArtist = albumArtist;
    this.albumName = albumName;
    this.albumRl = albumRl;
    this.imgAlbum = imgAlbum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.album_artist;
      TextView albumArtist = rootView.findViewById(id);
      if (albumArtist == null) {
        break missingId;
      }

      id = R.id.album_name;
      TextView albumName = rootView.findViewById(id);
      if (albumName == null) {
        break missingId;
      }

      // albumRl is the root itself, taken by a cast rather than a lookup, so it needs no null
      // check. It is the same object getRoot returns, and changes made through either reference
      // affect both.
      RelativeLayout albumRl = (RelativeLayout) rootView;

      // img_album is checked last, after the cast above. If the root is not a RelativeLayout, that
      // cast fails with ClassCastException before this lookup runs.
      id = R.id.img_album;
      ImageView imgAlbum = rootView.findViewById(id);
      if (imgAlbum == null) {
        break missingId;
      }

      return new AlbumHeaderBinding((RelativeLayout) rootView, albumArtist, albumName, albumRl, imgAlbum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
