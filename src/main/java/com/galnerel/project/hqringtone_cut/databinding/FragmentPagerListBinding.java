/*
 * Binds the fragment_pager_list layout: a LinearLayout root with a reload Button, a TextView, a
 * ListView, a nested LinearLayout and a ProgressBar. Two of the five ids, empty and list, come
 * from the platform's android.R.id table, while the other three are the app's own. bind checks all
 * five in one fixed order and throws a NullPointerException naming the first one not found. The
 * inflate overloads only build the tree and defer to bind, so every construction path goes through
 * the same checks.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class FragmentPagerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReload;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView list;

  /**
   * A LinearLayout nested in the root; bind casts the view found under lodingLayout to this type,
   * so the layout must keep it a LinearLayout.
   */
  @NonNull
  public final LinearLayout lodingLayout;

  @NonNull
  public final ProgressBar progressBar1;

  private FragmentPagerListBinding(@NonNull LinearLayout rootView, @NonNull Button btnReload,
      @NonNull TextView empty, @NonNull ListView list, @NonNull LinearLayout lodingLayout,
      @NonNull ProgressBar progressBar1) {
    this.rootView = rootView;
    this.btnReload = btnReload;
    this.empty = empty;
    this.list = list;
    this.lodingLayout = lodingLayout;
    this.progressBar1 = progressBar1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the new root stays detached, and parent may be null.
    View root = inflater.inflate(R.layout.fragment_pager_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagerListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btn_reload;
      Button btnReload = rootView.findViewById(id);
      if (btnReload == null) {
        break missingId;
      }

      // Platform id, not an app id; if it is absent, the error message names it under the android
      // package, as android:id/empty.
      id = android.R.id.empty;
      TextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      // Also a platform id; a view of another class under android:id/list fails the ListView cast
      // here.
      id = android.R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.lodingLayout;
      LinearLayout lodingLayout = rootView.findViewById(id);
      if (lodingLayout == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = rootView.findViewById(id);
      if (progressBar1 == null) {
        break missingId;
      }

      return new FragmentPagerListBinding((LinearLayout) rootView, btnReload, empty, list,
          lodingLayout, progressBar1);
    }
    // id may hold a platform id or an app id at this point; getResources resolves the names of
    // both kinds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
