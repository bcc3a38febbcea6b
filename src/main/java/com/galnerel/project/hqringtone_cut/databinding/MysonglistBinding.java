/*
 * Binds the mysonglist layout to typed fields: a FrameLayout root holding an empty-state image, a
 * song list and an included loading layout. inflate creates the view tree and hands it to bind,
 * which checks the children in order. bind also wraps the loading subview in its own
 * LoadingLayoutBinding, so that subview's children are reached through mysonglistLoadingLayout.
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

public final class MysonglistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView; bind fills both from the one cast of the root.
   */
  @NonNull
  public final FrameLayout FrameLayout1;

  @NonNull
  public final ImageView imageEmpty;

  @NonNull
  public final ListView listMysonglist;

  /**
   * A nested binding rather than a view, built from the view found by the
   * mysonglist_loading_layout id.
   */
  @NonNull
  public final LoadingLayoutBinding mysonglistLoadingLayout;

  private MysonglistBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout FrameLayout1,
      @NonNull ImageView imageEmpty, @NonNull ListView listMysonglist,
      @NonNull LoadingLayoutBinding mysonglistLoadingLayout) {
    this.rootView = rootView;
    this.FrameLayout1 = FrameLayout1;
    this.imageEmpty = imageEmpty;
    this.listMysonglist = listMysonglist;
    this.mysonglistLoadingLayout = mysonglistLoadingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MysonglistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MysonglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step. A null
    // parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.mysonglist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MysonglistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // Casting first means a root of another type fails with ClassCastException before any id
      // lookup.
      FrameLayout FrameLayout1 = (FrameLayout) rootView;

      id = R.id.image_empty;
      ImageView imageEmpty = rootView.findViewById(id);
      if (imageEmpty == null) {
        break missingId;
      }

      id = R.id.list_mysonglist;
      ListView listMysonglist = rootView.findViewById(id);
      if (listMysonglist == null) {
        break missingId;
      }

      id = R.id.mysonglist_loading_layout;
      // Looked up as a plain View because only its nested binding is stored. Any exception from
      // LoadingLayoutBinding.bind passes straight out of this method.
      View mysonglistLoadingLayout = rootView.findViewById(id);
      if (mysonglistLoadingLayout == null) {
        break missingId;
      }
      LoadingLayoutBinding binding_mysonglistLoadingLayout = LoadingLayoutBinding.bind(mysonglistLoadingLayout);

      return new MysonglistBinding((FrameLayout) rootView, FrameLayout1, imageEmpty, listMysonglist,
          binding_mysonglistLoadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
