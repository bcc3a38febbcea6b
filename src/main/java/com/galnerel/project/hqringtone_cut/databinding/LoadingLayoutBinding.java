/*
 * Binds the loading_layout resource, a FrameLayout root with four required children: a
 * LinearLayout with ID loading_progressbar, the loading_reload button, a progress bar and a text
 * view. inflate produces the view tree and delegates to bind. bind checks the children in that
 * order and builds the binding only when all four are found.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class LoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout loadingProgressbar;

  @NonNull
  public final Button loadingReload;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final TextView textView1;

  private LoadingLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout loadingProgressbar, @NonNull Button loadingReload,
      @NonNull ProgressBar progressBar1, @NonNull TextView textView1) {
    this.rootView = rootView;
    this.loadingProgressbar = loadingProgressbar;
    this.loadingReload = loadingReload;
    this.progressBar1 = progressBar1;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root has no parent until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent, and bind
    // searches the right tree.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Checks run loading_progressbar, loading_reload, progressBar1, textView1. If the first two
    // exist and progressBar1 does not, the exception names progressBar1 and textView1 is never
    // searched.
    missingId: {
      id = R.id.loading_progressbar;
      LinearLayout loadingProgressbar = rootView.findViewById(id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.loading_reload;
      Button loadingReload = rootView.findViewById(id);
      if (loadingReload == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = rootView.findViewById(id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, after all four children are found.
      return new LoadingLayoutBinding((FrameLayout) rootView, loadingProgressbar, loadingReload,
          progressBar1, textView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
