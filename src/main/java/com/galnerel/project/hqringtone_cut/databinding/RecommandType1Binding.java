/*
 * Binds the recommand_type1 layout, whose root is itself a ListView, to a typed field. bind does
 * no child lookups; it checks the root for null and casts it, so getRoot and recommandList return
 * the same list.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class RecommandType1Binding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView recommandList;

  private RecommandType1Binding(@NonNull ListView rootView, @NonNull ListView recommandList) {
    this.rootView = rootView;
    this.recommandList = recommandList;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommandType1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommandType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recommand_type1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommandType1Binding bind(@NonNull View rootView) {
    // The only check bind makes, since no child ids are searched; the message names the parameter
    // rather than a resource.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ListView.
    ListView recommandList = (ListView) rootView;

    return new RecommandType1Binding((ListView) rootView, recommandList);
  }
}
