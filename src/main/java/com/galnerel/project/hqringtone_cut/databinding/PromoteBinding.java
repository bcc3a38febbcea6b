/*
 * Binds the promote layout, a FrameLayout root with an included loading layout and a list, to
 * typed fields. bind wraps the loading subview in a LoadingLayoutBinding before it checks the
 * list. The nested binding is therefore created even when the list turns out to be missing and the
 * method throws.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class PromoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout FrameLayout1;

  /**
   * Nested binding over the view with the mysonglist_loading_layout id, the same id
   * MysonglistBinding uses for its loading area.
   */
  @NonNull
  public final LoadingLayoutBinding mysonglistLoadingLayout;

  @NonNull
  public final ListView recommandListview;

  private PromoteBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout FrameLayout1,
      @NonNull LoadingLayoutBinding mysonglistLoadingLayout,
      @NonNull ListView recommandListview) {
    this.rootView = rootView;
    this.FrameLayout1 = FrameLayout1;
    this.mysonglistLoadingLayout = mysonglistLoadingLayout;
    this.recommandListview = recommandListview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; attachToParent decides that next and needs
    // a non-null parent when true.
    View root = inflater.inflate(R.layout.promote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      FrameLayout FrameLayout1 = (FrameLayout) rootView;

      id = R.id.mysonglist_loading_layout;
      View mysonglistLoadingLayout = rootView.findViewById(id);
      if (mysonglistLoadingLayout == null) {
        break missingId;
      }
      // Exceptions from the nested bind are not caught, so they leave this method before the
      // recommand_listview lookup runs.
      LoadingLayoutBinding binding_mysonglistLoadingLayout = LoadingLayoutBinding.bind(mysonglistLoadingLayout);

      id = R.id.recommand_listview;
      ListView recommandListview = rootView.findViewById(id);
      if (recommandListview == null) {
        break missingId;
      }

      // FrameLayout1 and the first argument are the same root object.
      return new PromoteBinding((FrameLayout) rootView, FrameLayout1, binding_mysonglistLoadingLayout,
          recommandListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
