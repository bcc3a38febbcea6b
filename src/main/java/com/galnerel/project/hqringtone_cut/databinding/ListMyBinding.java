/*
 * Gives typed access to the views of the list_my layout, whose root is a LinearLayout. inflate
 * turns the resource into a view tree and passes its root to bind. bind resolves thirteen children
 * by ID, two of them of the ScrollTextView type from another package, and only then calls the
 * private constructor. A binding instance therefore holds no null field. Callers reach the row's
 * controls through the public final fields and the root through getRoot.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone.component.ScrollTextView;
import com.galnerel.project.hqringtone_cut.R;

public final class ListMyBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout, so callers get the concrete root type without a
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView alarm;

  @NonNull
  public final ScrollTextView artist;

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
  public final ImageView menu;

  @NonNull
  public final ImageView notification;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ImageView ringtone;

  @NonNull
  public final ScrollTextView songName;

  private ListMyBinding(@NonNull LinearLayout rootView, @NonNull ImageView alarm,
      @NonNull ScrollTextView artist, @NonNull FrameLayout frameLayoutListNail,
      @NonNull ImageView imageView1, @NonNull ImageView imgMusicpause,
      @NonNull ImageView imgMusicplay, @NonNull FrameLayout imgPlayLayout,
      @NonNull FrameLayout listen, @NonNull ImageView menu, @NonNull ImageView notification,
      @NonNull ProgressBar progressBar1, @NonNull ImageView ringtone,
      @NonNull ScrollTextView songName) {
    this.rootView = rootView;
    this.alarm = alarm;
    this.artist = artist;
    this.frameLayoutListNail = frameLayoutListNail;
    this.imageView1 = imageView1;
    this.imgMusicpause = imgMusicpause;
    this.imgMusicplay = imgMusicplay;
    this.imgPlayLayout = imgPlayLayout;
    this.listen = listen;
    this.menu = menu;
    this.notification = notification;
    this.progressBar1 = progressBar1;
    this.ringtone = ringtone;
    this.songName = songName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListMyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root inflates without parent layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. With attachToRoot false, inflate returns the
    // list_my root itself, which is the view bind must search.
    View root = inflater.inflate(R.layout.list_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListMyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The thirteen lookups run in field declaration order, and the first null triggers the break
    // while id still holds that lookup's ID. For example, a layout lacking both menu and ringtone
    // reports menu, because menu is searched first.
    missingId: {
      id = R.id.alarm;
      ImageView alarm = rootView.findViewById(id);
      if (alarm == null) {
        break missingId;
      }

      id = R.id.artist;
      // The declared type is ScrollTextView, so a view with this ID but of another class fails
      // with ClassCastException rather than the missing-view error.
      ScrollTextView artist = rootView.findViewById(id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.frameLayout_list_nail;
      FrameLayout frameLayoutListNail = rootView.findViewById(id);
      if (frameLayoutListNail == null) {
        break missingId;
      }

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

      id = R.id.progressBar1;
      ProgressBar progressBar1 = rootView.findViewById(id);
      if (progressBar1 == null) {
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

      // The root is cast to LinearLayout only after every child is found; a root of another type
      // throws ClassCastException here.
      return new ListMyBinding((LinearLayout) rootView, alarm, artist, frameLayoutListNail,
          imageView1, imgMusicpause, imgMusicplay, imgPlayLayout, listen, menu, notification,
          progressBar1, ringtone, songName);
    }
    // getResourceName converts the stored numeric ID into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
