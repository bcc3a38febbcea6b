/*
 * Binds the tutorial_gallery_dialog layout, a ConstraintLayout holding a Button, a
 * CirclePageIndicator and a ViewPager, to typed fields. inflate builds the tree and calls bind.
 * bind looks up the three views in turn and, if one is absent, throws with the first missing id's
 * name before any object is made. The returned binding only holds references; nothing here
 * connects the pager and the indicator.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galnerel.project.hqringtone_cut.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class TutorialGalleryDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSkip;

  /**
   * Typed as the library's CirclePageIndicator, so findViewById's generic return is assigned
   * without an explicit cast. A view of another class with this id throws ClassCastException at
   * that assignment.
   */
  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final ViewPager viewPager;

  private TutorialGalleryDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSkip,
      @NonNull CirclePageIndicator indicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialGalleryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialGalleryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_gallery_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialGalleryDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_skip;
      Button btnSkip = rootView.findViewById(id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. It is cast only after the three lookups succeed.
      return new TutorialGalleryDialogBinding((ConstraintLayout) rootView, btnSkip, indicator,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
