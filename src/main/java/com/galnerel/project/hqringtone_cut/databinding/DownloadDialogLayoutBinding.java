/*
 * Gives typed access to R.layout.download_dialog_layout: inflate builds it, and bind resolves
 * thirteen required child views under a LinearLayout root (two Buttons, one plain View, one
 * ImageView and nine TextViews), then stores them all in a new instance. Binding is all or
 * nothing: the first id not found stops the lookups and throws a NullPointerException with that
 * id's resource name, so a partly bound instance is never returned. Callers then reach each view
 * through its public final field, with no further findViewById calls.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class DownloadDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonDialogLeft;

  @NonNull
  public final Button buttonDialogRight;

  /**
   * Typed only as View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View downloadViewLine;

  @NonNull
  public final ImageView imageDialogThumbnail;

  @NonNull
  public final TextView textDialogArtist;

  @NonNull
  public final TextView textDialogDecrease;

  @NonNull
  public final TextView textDialogDecreasePoint;

  @NonNull
  public final TextView textDialogLeft;

  @NonNull
  public final TextView textDialogPoint1;

  @NonNull
  public final TextView textDialogPoint2;

  @NonNull
  public final TextView textDialogSongname;

  @NonNull
  public final TextView textDialogTitle;

  @NonNull
  public final TextView textLeftPoint;

  /**
   * Takes the root and the thirteen children in the same order that bind looks them up; it is
   * private, so instances come only from bind.
   */
  private DownloadDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDialogLeft, @NonNull Button buttonDialogRight,
      @NonNull View downloadViewLine, @NonNull ImageView imageDialogThumbnail,
      @NonNull TextView textDialogArtist, @NonNull TextView textDialogDecrease,
      @NonNull TextView textDialogDecreasePoint, @NonNull TextView textDialogLeft,
      @NonNull TextView textDialogPoint1, @NonNull TextView textDialogPoint2,
      @NonNull TextView textDialogSongname, @NonNull TextView textDialogTitle,
      @NonNull TextView textLeftPoint) {
    this.rootView = rootView;
    this.buttonDialogLeft = buttonDialogLeft;
    this.buttonDialogRight = buttonDialogRight;
    this.downloadViewLine = downloadViewLine;
    this.imageDialogThumbnail = imageDialogThumbnail;
    this.textDialogArtist = textDialogArtist;
    this.textDialogDecrease = textDialogDecrease;
    this.textDialogDecreasePoint = textDialogDecreasePoint;
    this.textDialogLeft = textDialogLeft;
    this.textDialogPoint1 = textDialogPoint1;
    this.textDialogPoint2 = textDialogPoint2;
    this.textDialogSongname = textDialogSongname;
    this.textDialogTitle = textDialogTitle;
    this.textLeftPoint = textLeftPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no container layout params, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, which bind casts to LinearLayout; a
    // non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.download_dialog_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadDialogLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup overwrites id before calling findViewById, so after a break, id names exactly
      // the view that was not found.
      id = R.id.button_dialog_left;
      Button buttonDialogLeft = rootView.findViewById(id);
      if (buttonDialogLeft == null) {
        break missingId;
      }

      id = R.id.button_dialog_right;
      Button buttonDialogRight = rootView.findViewById(id);
      if (buttonDialogRight == null) {
        break missingId;
      }

      id = R.id.download_view_line;
      View downloadViewLine = rootView.findViewById(id);
      if (downloadViewLine == null) {
        break missingId;
      }

      id = R.id.image_dialog_thumbnail;
      ImageView imageDialogThumbnail = rootView.findViewById(id);
      if (imageDialogThumbnail == null) {
        break missingId;
      }

      id = R.id.text_dialog_artist;
      TextView textDialogArtist = rootView.findViewById(id);
      if (textDialogArtist == null) {
        break missingId;
      }

      id = R.id.text_dialog_decrease;
      TextView textDialogDecrease = rootView.findViewById(id);
      if (textDialogDecrease == null) {
        break missingId;
      }

      id = R.id.text_dialog_decrease_point;
      TextView textDialogDecreasePoint = rootView.findViewById(id);
      if (textDialogDecreasePoint == null) {
        break missingId;
      }

      id = R.id.text_dialog_left;
      TextView textDialogLeft = rootView.findViewById(id);
      if (textDialogLeft == null) {
        break missingId;
      }

      // For example, if every view up to text_dialog_left is present but text_dialog_point1 is
      // absent, the break leaves id as R.id.text_dialog_point1, and later views such as
      // text_dialog_point2 are never looked up.
      id = R.id.text_dialog_point1;
      TextView textDialogPoint1 = rootView.findViewById(id);
      if (textDialogPoint1 == null) {
        break missingId;
      }

      id = R.id.text_dialog_point2;
      TextView textDialogPoint2 = rootView.findViewById(id);
      if (textDialogPoint2 == null) {
        break missingId;
      }

      id = R.id.text_dialog_songname;
      TextView textDialogSongname = rootView.findViewById(id);
      if (textDialogSongname == null) {
        break missingId;
      }

      id = R.id.text_dialog_title;
      TextView textDialogTitle = rootView.findViewById(id);
      if (textDialogTitle == null) {
        break missingId;
      }

      id = R.id.text_left_point;
      TextView textLeftPoint = rootView.findViewById(id);
      if (textLeftPoint == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if bind is called on a root that is not a
      // LinearLayout, even when all thirteen views were found.
      return new DownloadDialogLayoutBinding((LinearLayout) rootView, buttonDialogLeft,
          buttonDialogRight, downloadViewLine, imageDialogThumbnail, textDialogArtist,
          textDialogDecrease, textDialogDecreasePoint, textDialogLeft, textDialogPoint1,
          textDialogPoint2, textDialogSongname, textDialogTitle, textLeftPoint);
    }
    // getResourceName turns the numeric id into its "package:type/entry" name, so the message
    // shows an id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
