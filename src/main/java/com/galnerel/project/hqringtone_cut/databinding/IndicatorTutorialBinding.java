/*
 * Binds the indicator_tutorial layout: a RelativeLayout root holding a CirclePageIndicator, a
 * ViewPager and an ImageButton. bind finds indicator, pager and tutorial_close_btn in that order
 * and stops with a NullPointerException naming the first absent id. Otherwise it wraps the three
 * views together with the cast root. The inflate overloads create the tree and defer to bind.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galnerel.project.hqringtone_cut.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class IndicatorTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as CirclePageIndicator, so bind's lookup casts to that class; a view of another class
   * under this id throws ClassCastException.
   */
  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ImageButton tutorialCloseBtn;

  private IndicatorTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull CirclePageIndicator indicator, @NonNull ViewPager pager,
      @NonNull ImageButton tutorialCloseBtn) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
    this.tutorialCloseBtn = tutorialCloseBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicatorTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicatorTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point; attachToParent true requires a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.indicator_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicatorTutorialBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.indicator;
      CirclePageIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tutorial_close_btn;
      ImageButton tutorialCloseBtn = rootView.findViewById(id);
      if (tutorialCloseBtn == null) {
        break missingId;
      }

      // All three children exist here; only the RelativeLayout cast of the root can still fail.
      return new IndicatorTutorialBinding((RelativeLayout) rootView, indicator, pager,
          tutorialCloseBtn);
    }
    // For example, a layout with indicator and pager but no tutorial_close_btn arrives here with
    // id set to tutorial_close_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
