/*
 * Wraps the service_layout hierarchy, a LinearLayout root holding a single WebView, in a typed
 * binding. inflate builds the layout and passes its root to bind, which finds the WebView by id
 * and fails with the resource name if it is absent.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

public final class ServiceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found with findViewById, which searches the root and all its descendants, so the WebView need
   * not be a direct child.
   */
  @NonNull
  public final WebView serviceWebView;

  private ServiceLayoutBinding(@NonNull LinearLayout rootView, @NonNull WebView serviceWebView) {
    this.rootView = rootView;
    this.serviceWebView = serviceWebView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach to parent. addView below does that after inflation when it is
    // requested.
    View root = inflater.inflate(R.layout.service_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.service_webView;
      WebView serviceWebView = rootView.findViewById(id);
      if (serviceWebView == null) {
        break missingId;
      }

      return new ServiceLayoutBinding((LinearLayout) rootView, serviceWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
