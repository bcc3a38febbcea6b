/*
 * Binds media_select_row, a LinearLayout with three text views for title, artist and album, an
 * icon and an options image. inflate builds the row and passes its root to bind. bind requires all
 * five children and constructs the binding only when each lookup succeeds.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class MediaSelectRowBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout; getRoot exposes it with that narrowed type instead of plain
   * View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowAlbum;

  @NonNull
  public final TextView rowArtist;

  @NonNull
  public final ImageView rowIcon;

  @NonNull
  public final ImageView rowOptionsButton;

  @NonNull
  public final TextView rowTitle;

  private MediaSelectRowBinding(@NonNull LinearLayout rootView, @NonNull TextView rowAlbum,
      @NonNull TextView rowArtist, @NonNull ImageView rowIcon,
      @NonNull ImageView rowOptionsButton, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowAlbum = rowAlbum;
    this.rowArtist = rowArtist;
    this.rowIcon = rowIcon;
    this.rowOptionsButton = rowOptionsButton;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaSelectRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaSelectRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root pick up that parent's layout params
    // without being added; addView below does the adding when asked.
    View root = inflater.inflate(R.layout.media_select_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaSelectRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups follow alphabetical ID order, not on-screen order: row_album, row_artist, row_icon,
    // row_options_button, row_title. A row missing both row_icon and row_title reports row_icon.
    missingId: {
      id = R.id.row_album;
      TextView rowAlbum = rootView.findViewById(id);
      if (rowAlbum == null) {
        break missingId;
      }

      id = R.id.row_artist;
      TextView rowArtist = rootView.findViewById(id);
      if (rowArtist == null) {
        break missingId;
      }

      id = R.id.row_icon;
      ImageView rowIcon = rootView.findViewById(id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.row_options_button;
      ImageView rowOptionsButton = rootView.findViewById(id);
      if (rowOptionsButton == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = rootView.findViewById(id);
      if (rowTitle == null) {
        break missingId;
      }

      return new MediaSelectRowBinding((LinearLayout) rootView, rowAlbum, rowArtist, rowIcon,
          rowOptionsButton, rowTitle);
    }
    // id holds whichever lookup ran last, and that is the failing one, since each success is
    // followed by another assignment or by the return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
