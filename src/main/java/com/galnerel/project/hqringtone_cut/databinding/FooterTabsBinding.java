/*
 * Binds the footer_tabs layout: a FrameLayout root with two ImageView children, ivImg and
 * menuLine, looked up in that order. Instances come only from bind, reached directly or through
 * inflate, and only after both lookups succeed. A missing child ends bind with a
 * NullPointerException carrying its resource name.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class FooterTabsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final ImageView menuLine;

  private FooterTabsBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivImg,
      @NonNull ImageView menuLine) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.menuLine = menuLine;
  }

  /**
   * Returns the FrameLayout root itself, so the binding and its caller work on one shared view
   * tree.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.footer_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterTabsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.ivImg;
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.menu_line;
      ImageView menuLine = rootView.findViewById(id);
      if (menuLine == null) {
        break missingId;
      }

      // If ivImg and menuLine both exist but the root is another layout type, this cast throws
      // ClassCastException rather than the missing-id error.
      return new FooterTabsBinding((FrameLayout) rootView, ivImg, menuLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
