/*
 * Binds the activity_privacypolicy layout, a LinearLayout root with a FrameLayout used as the
 * agree button and a WebView. bind looks up both children by id and throws NullPointerException
 * naming the first one it cannot find. The inflate methods just create the view tree and hand it
 * to bind.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class ActivityPrivacypolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout agreeButton;

  @NonNull
  public final WebView webView;

  private ActivityPrivacypolicyBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout agreeButton, @NonNull WebView webView) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacypolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacypolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_privacypolicy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacypolicyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // agree_button is checked first, so when both views are missing the error names
      // agree_button.
      id = R.id.agree_button;
      FrameLayout agreeButton = rootView.findViewById(id);
      if (agreeButton == null) {
        break missingId;
      }

      // The lookup uses the mixed-case entry name webView, so the layout must declare exactly that
      // id.
      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPrivacypolicyBinding((LinearLayout) rootView, agreeButton, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
