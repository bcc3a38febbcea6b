/*
 * Binds the list_cut layout: a LinearLayout root with ScrollTextViews for song name and artist,
 * play and pause images, two FrameLayouts, and ImageViews named alarm, notification, ringtone and
 * menu. Both inflate overloads end in bind, which resolves ten child ids in order and returns a
 * binding only when none is missing.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone.component.ScrollTextView;
import com.galnerel.project.hqringtone_cut.R;

/**
 * Shares the ids artist, img_musicpause, img_musicplay, img_play_layout, listen and song_name with
 * ListBinding. Because each bind searches only its own rootView, the same R.id value finds the
 * view in the right row.
 */
public final class ListCutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alarm;

  @NonNull
  public final ScrollTextView artist;

  @NonNull
  public final ImageView imgMusicpause;

  @NonNull
  public final ImageView imgMusicplay;

  @NonNull
  public final FrameLayout imgPlayLayout;

  @NonNull
  public final FrameLayout listen;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ImageView notification;

  @NonNull
  public final ImageView ringtone;

  @NonNull
  public final ScrollTextView songName;

  /**
   * Every argument was found non-null by bind, the only caller, and the constructor adds no checks
   * of its own.
   */
  private ListCutBinding(@NonNull LinearLayout rootView, @NonNull ImageView alarm,
      @NonNull ScrollTextView artist, @NonNull ImageView imgMusicpause,
      @NonNull ImageView imgMusicplay, @NonNull FrameLayout imgPlayLayout,
      @NonNull FrameLayout listen, @NonNull ImageView menu, @NonNull ImageView notification,
      @NonNull ImageView ringtone, @NonNull ScrollTextView songName) {
    this.rootView = rootView;
    this.alarm = alarm;
    this.artist = artist;
    this.imgMusicpause = imgMusicpause;
    this.imgMusicplay = imgMusicplay;
    this.imgPlayLayout = imgPlayLayout;
    this.listen = listen;
    this.menu = menu;
    this.notification = notification;
    this.ringtone = ringtone;
    this.songName = songName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListCutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so it passes attachToParent as false; true would make addView
    // run on a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListCutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is always the list_cut root view. If it
    // attached, it would return parent, and the LinearLayout cast in bind would apply to the wrong
    // view.
    View root = inflater.inflate(R.layout.list_cut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups start at alarm and end at song_name. For example, a layout with alarm, artist and
    // both images but no img_play_layout breaks with id set to R.id.img_play_layout, and the later
    // ids are never examined.
    missingId: {
      id = R.id.alarm;
      ImageView alarm = rootView.findViewById(id);
      if (alarm == null) {
        break missingId;
      }

      id = R.id.artist;
      ScrollTextView artist = rootView.findViewById(id);
      if (artist == null) {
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

      id = R.id.menu;
      ImageView menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.notification;
      ImageView notification = rootView.findViewById(id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.ringtone;
      ImageView ringtone = rootView.findViewById(id);
      if (ringtone == null) {
        break missingId;
      }

      id = R.id.song_name;
      ScrollTextView songName = rootView.findViewById(id);
      if (songName == null) {
        break missingId;
      }

      return new ListCutBinding((LinearLayout) rootView, alarm, artist, imgMusicpause, imgMusicplay,
          imgPlayLayout, listen, menu, notification, ringtone, songName);
    }
    // getResourceName gives the full package:id/entry name, and the NullPointerException carries
    // it so the missing view can be located in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
