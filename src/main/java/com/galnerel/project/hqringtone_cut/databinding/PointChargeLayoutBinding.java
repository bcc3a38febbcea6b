/*
 * Binds the point_charge_layout view tree to typed fields: a RelativeLayout root that doubles as
 * btnCharge, holding one AppCompatTextView. inflate hands the new tree to bind, which checks the
 * single required child and throws naming its id if it is absent.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class PointChargeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a separate child: bind assigns the root itself, so btnCharge and getRoot return the same
   * view.
   */
  @NonNull
  public final RelativeLayout btnCharge;

  @NonNull
  public final AppCompatTextView tvPurchaseContent;

  private PointChargeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnCharge, @NonNull AppCompatTextView tvPurchaseContent) {
    this.rootView = rootView;
    this.btnCharge = btnCharge;
    this.tvPurchaseContent = tvPurchaseContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointChargeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointChargeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; the next step does, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.point_charge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointChargeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      RelativeLayout btnCharge = (RelativeLayout) rootView;

      // The only id this method looks up, so any missing-view error from it names
      // tv_purchase_content.
      id = R.id.tv_purchase_content;
      AppCompatTextView tvPurchaseContent = rootView.findViewById(id);
      if (tvPurchaseContent == null) {
        break missingId;
      }

      return new PointChargeLayoutBinding((RelativeLayout) rootView, btnCharge, tvPurchaseContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
