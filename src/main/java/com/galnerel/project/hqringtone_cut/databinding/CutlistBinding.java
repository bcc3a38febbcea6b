/*
 * Gives typed access to R.layout.cutlist, whose FrameLayout root holds an ImageView and a
 * ListView. inflate builds the layout, and bind looks up the two children by id, failing with a
 * NullPointerException that names the first one missing. The root appears twice in the result: as
 * rootView and as the public field FrameLayout1.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class CutlistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout FrameLayout1;

  @NonNull
  public final ImageView imageEmpty;

  @NonNull
  public final ListView listCutlist;

  private CutlistBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout FrameLayout1,
      @NonNull ImageView imageEmpty, @NonNull ListView listCutlist) {
    this.rootView = rootView;
    this.FrameLayout1 = FrameLayout1;
    this.imageEmpty = imageEmpty;
    this.listCutlist = listCutlist;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CutlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CutlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view as the layout root, so the FrameLayout cast in bind applies to
    // it and not to the parent.
    View root = inflater.inflate(R.layout.cutlist, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CutlistBinding bind(@NonNull View rootView) {
    // The root view itself is also exposed as FrameLayout1.
    FrameLayout FrameLayout1 = (FrameLayout) rootView;
    // The cast above runs before any lookup, so a root that is not a FrameLayout fails with
    // ClassCastException before a missing child can be reported.
    int id;
    missingId: {
      id = R.id.image_empty;
      ImageView imageEmpty = rootView.findViewById(id);
      if (imageEmpty == null) {
        break missingId;
      }

      id = R.id.list_cutlist;
      ListView listCutlist = rootView.findViewById(id);
      if (listCutlist == null) {
        break missingId;
      }

      return new CutlistBinding((FrameLayout) rootView, FrameLayout1, imageEmpty, listCutlist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
