/*
 * Binds one contact_row tree, holding its display-name TextView and two ImageViews beside the
 * LinearLayout root. inflate builds the tree from the layout and passes it to bind, which looks up
 * the three children by id and throws on the first that is absent.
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

public final class ContactRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowDisplayName;

  @NonNull
  public final ImageView rowRingtone;

  @NonNull
  public final ImageView rowStarred;

  private ContactRowBinding(@NonNull LinearLayout rootView, @NonNull TextView rowDisplayName,
      @NonNull ImageView rowRingtone, @NonNull ImageView rowStarred) {
    this.rootView = rootView;
    this.rowDisplayName = rowDisplayName;
    this.rowRingtone = rowRingtone;
    this.rowStarred = rowStarred;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the row gets no layout params from a container until it is placed into
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the row take layout params from it
    // without being attached. When attachToParent is true, the row is added through addView after
    // inflation and before binding.
    View root = inflater.inflate(R.layout.contact_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.row_display_name;
      // Lookups go name, ringtone, starred; with row_display_name and row_starred both absent, the
      // message reports row_display_name.
      TextView rowDisplayName = rootView.findViewById(id);
      if (rowDisplayName == null) {
        break missingId;
      }

      id = R.id.row_ringtone;
      // Assigning to ImageView casts the found view, so a non-ImageView with this id throws
      // ClassCastException instead of the missing-id exception.
      ImageView rowRingtone = rootView.findViewById(id);
      if (rowRingtone == null) {
        break missingId;
      }

      id = R.id.row_starred;
      ImageView rowStarred = rootView.findViewById(id);
      if (rowStarred == null) {
        break missingId;
      }

      // bind needs a LinearLayout root, or this cast fails after all three children were found.
      return new ContactRowBinding((LinearLayout) rootView, rowDisplayName, rowRingtone,
          rowStarred);
    }
    // id here is the one whose lookup returned null; its resource name completes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
