/*
 * Binds the list layout, a LinearLayout row with song and artist ScrollTextViews, a sort TextView,
 * download and edit images, separate play and pause images, several FrameLayouts and a
 * ProgressBar. inflate creates the hierarchy and hands its root to bind. bind looks up thirteen
 * ids one after another and constructs the binding only if all are present; otherwise it throws,
 * naming the first absent id. The fields are final references into that hierarchy, so a binding
 * stays tied to the one row it was built from.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone.component.ScrollTextView;
import com.galnerel.project.hqringtone_cut.R;

/**
 * Only bind can create instances, because the constructor is private.
 */
public final class ListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollTextView artist;

  @NonNull
  public final LinearLayout download;

  @NonNull
  public final ImageView downloadImage;

  @NonNull
  public final ImageView editImage;

  @NonNull
  public final FrameLayout frameLayoutListNail;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imgMusicpause;

  @NonNull
  public final ImageView imgMusicplay;

  @NonNull
  public final FrameLayout imgPlayLayout;

  @NonNull
  public final FrameLayout listen;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ScrollTextView songName;

  @NonNull
  public final TextView sort;

  /**
   * Stores references without checks. The non-null promise on every parameter rests on bind having
   * tested each lookup.
   */
  private ListBinding(@NonNull LinearLayout rootView, @NonNull ScrollTextView artist,
      @NonNull LinearLayout download, @NonNull ImageView downloadImage,
      @NonNull ImageView editImage, @NonNull FrameLayout frameLayoutListNail,
      @NonNull ImageView imageView1, @NonNull ImageView imgMusicpause,
      @NonNull ImageView imgMusicplay, @NonNull FrameLayout imgPlayLayout,
      @NonNull FrameLayout listen, @NonNull ProgressBar progressBar1,
      @NonNull ScrollTextView songName, @NonNull TextView sort) {
    this.rootView = rootView;
    this.artist = artist;
    this.download = download;
    this.downloadImage = downloadImage;
    this.editImage = editImage;
    this.frameLayoutListNail = frameLayoutListNail;
    this.imageView1 = imageView1;
    this.imgMusicpause = imgMusicpause;
    this.imgMusicplay = imgMusicplay;
    this.imgPlayLayout = imgPlayLayout;
    this.listen = listen;
    this.progressBar1 = progressBar1;
    this.songName = songName;
    this.sort = sort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attachment, so the root gets no
    // parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false so the returned view is the row root that bind needs. Had
    // the inflater attached it, inflate would have returned parent instead.
    View root = inflater.inflate(R.layout.list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The order of lookups fixes which id is reported. sort is checked last, so a missing sort is
    // reported only after the other twelve were found.
    missingId: {
      id = R.id.artist;
      ScrollTextView artist = rootView.findViewById(id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.download;
      LinearLayout download = rootView.findViewById(id);
      if (download == null) {
        break missingId;
      }

      id = R.id.download_image;
      ImageView downloadImage = rootView.findViewById(id);
      if (downloadImage == null) {
        break missingId;
      }

      id = R.id.edit_image;
      ImageView editImage = rootView.findViewById(id);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.frameLayout_list_nail;
      FrameLayout frameLayoutListNail = rootView.findViewById(id);
      if (frameLayoutListNail == null) {
        break missingId;
      }

      // R.id.imageView1 is the same id used by ListAlbumBinding. Each lookup searches only the
      // views under this rootView, so the two layouts do not clash.
      id = R.id.imageView1;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.img_musicpause;
      ImageView imgMusicpause = rootView.findViewById(id);
      if (imgMusicpause == null) {
        break missingId;
      }

      id = R.id.img_musicplay;
      ImageView imgMusicplay = rootView.findViewById(id);
      if (imgMusicplay == null) {
        break missingId;
      }

      id = R.id.img_play_layout;
      FrameLayout imgPlayLayout = rootView.findViewById(id);
      if (imgPlayLayout == null) {
        break missingId;
      }

      id = R.id.listen;
      FrameLayout listen = rootView.findViewById(id);
      if (listen == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = rootView.findViewById(id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.song_name;
      ScrollTextView songName = rootView.findViewById(id);
      if (songName == null) {
        break missingId;
      }

      id = R.id.sort;
      TextView sort = rootView.findViewById(id);
      if (sort == null) {
        break missingId;
      }

      return new ListBinding((LinearLayout) rootView, artist, download, downloadImage, editImage,
          frameLayoutListNail, imageView1, imgMusicpause, imgMusicplay, imgPlayLayout, listen,
          progressBar1, songName, sort);
    }
    // Builds the message from the id left by the break. For example, a row without img_play_layout
    // yields a name ending in id/img_play_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
