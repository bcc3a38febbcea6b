/*
 * Binds the free_layout layout: a LinearLayout root holding a ResizableImageView, a ListView and a
 * nested layout under loading_layout. Unlike the other fields, the nested layout is exposed as a
 * LoadingLayoutBinding, made by passing the found view to LoadingLayoutBinding.bind, so its
 * children are reached through that second binding. Lookups run in the order listHeader,
 * listView_free, loading_layout. A null at any step throws before anything is constructed.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone.component.ResizableImageView;
import com.galnerel.project.hqringtone_cut.R;

public final class FreeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ResizableImageView listHeader;

  @NonNull
  public final ListView listViewFree;

  /**
   * Holds a second binding for the loading_layout subtree, not the view found under that id.
   */
  @NonNull
  public final LoadingLayoutBinding loadingLayout;

  private FreeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ResizableImageView listHeader, @NonNull ListView listViewFree,
      @NonNull LoadingLayoutBinding loadingLayout) {
    this.rootView = rootView;
    this.listHeader = listHeader;
    this.listViewFree = listViewFree;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind below also binds the nested loading_layout subtree, so inflating builds both bindings
    // at once.
    View root = inflater.inflate(R.layout.free_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.listHeader;
      ResizableImageView listHeader = rootView.findViewById(id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.listView_free;
      ListView listViewFree = rootView.findViewById(id);
      if (listViewFree == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      // Looked up as a plain View, since only LoadingLayoutBinding.bind needs its concrete type.
      View loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Runs only after the loading_layout view was found; any exception it throws leaves this
      // bind unchanged, before the root cast.
      LoadingLayoutBinding binding_loadingLayout = LoadingLayoutBinding.bind(loadingLayout);

      return new FreeLayoutBinding((LinearLayout) rootView, listHeader, listViewFree,
          binding_loadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
