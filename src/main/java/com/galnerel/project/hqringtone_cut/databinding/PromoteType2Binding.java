/*
 * Binds the promote_type2 layout, a LinearLayout root around a single list, to a typed field.
 * inflate builds the tree and calls bind, which requires the recommand_list child and throws
 * naming it if the id is not found.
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

import com.galnerel.project.hqringtone_cut.R;

public final class PromoteType2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView recommandList;

  private PromoteType2Binding(@NonNull LinearLayout rootView, @NonNull ListView recommandList) {
    this.rootView = rootView;
    this.recommandList = recommandList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoteType2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoteType2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step; calling with attachToParent true and no parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.promote_type2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoteType2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      id = R.id.recommand_list;
      ListView recommandList = rootView.findViewById(id);
      if (recommandList == null) {
        break missingId;
      }

      // The root cast runs only after the list is found, so a missing list is reported before a
      // wrong root type would be.
      return new PromoteType2Binding((LinearLayout) rootView, recommandList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
