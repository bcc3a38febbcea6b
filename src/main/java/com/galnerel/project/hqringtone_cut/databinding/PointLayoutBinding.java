/*
 * Binds the point_layout view tree to typed fields: a RelativeLayout root, also exposed as btn60,
 * with two images and three text views inside. inflate builds the tree and calls bind, which looks
 * up the five children in a fixed order. It creates the object only when all are present;
 * otherwise it throws with the first missing id.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class PointLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root view itself rather than a child, so listeners set on btn60 apply to the whole layout.
   */
  @NonNull
  public final RelativeLayout btn60;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tvGoogleBuy;

  private PointLayoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout btn60,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2, @NonNull TextView textView6,
      @NonNull TextView textView9, @NonNull TextView tvGoogleBuy) {
    this.rootView = rootView;
    this.btn60 = btn60;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.textView6 = textView6;
    this.textView9 = textView9;
    this.tvGoogleBuy = tvGoogleBuy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PointLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params only. The addView below attaches it when asked
    // and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.point_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PointLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that was not found.
    int id;
    missingId: {
      // The root cast happens before the lookups, so a non-RelativeLayout root throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout btn60 = (RelativeLayout) rootView;

      id = R.id.imageView1;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = rootView.findViewById(id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = rootView.findViewById(id);
      if (textView9 == null) {
        break missingId;
      }

      // Checked last, so with imageView1 and tv_google_buy both absent the message names
      // imageView1, not this id.
      id = R.id.tv_google_buy;
      TextView tvGoogleBuy = rootView.findViewById(id);
      if (tvGoogleBuy == null) {
        break missingId;
      }

      return new PointLayoutBinding((RelativeLayout) rootView, btn60, imageView1, imageView2,
          textView6, textView9, tvGoogleBuy);
    }
    // Builds the message from the resource name of whatever id the failed step left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
