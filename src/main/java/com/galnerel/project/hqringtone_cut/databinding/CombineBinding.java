/*
 * Binds the combine layout, whose root is a FrameLayout rather than a LinearLayout. inflate builds
 * the tree, and bind finds sixteen required children by id and keeps them as final fields. They
 * include three ViewPagers, three TitlePageIndicators from the viewpagerindicator library, a
 * FrameLayout container, a TextView, two Buttons, five ImageViews and one LinearLayout. Lookups
 * run in a fixed order, and the first id with no match aborts binding with an exception naming
 * that id.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galnerel.project.hqringtone_cut.R;
import com.viewpagerindicator.TitlePageIndicator;

public final class CombineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button Button02;

  /**
   * Here btn_google_payment is an ImageView, while charge_layout types the same id name as a
   * Button, so each binding types it from its own layout.
   */
  @NonNull
  public final ImageView btnGooglePayment;

  @NonNull
  public final LinearLayout btnList;

  @NonNull
  public final ImageView btnMycardPayment;

  @NonNull
  public final ImageView button3;

  @NonNull
  public final ImageView button4;

  @NonNull
  public final ImageView button5;

  @NonNull
  public final FrameLayout fragmentLayout;

  /**
   * bind stores each indicator independently of the pagers; nothing here links indicator1 to
   * pager1 or to any other pager.
   */
  @NonNull
  public final TitlePageIndicator indicator1;

  @NonNull
  public final TitlePageIndicator indicator2;

  @NonNull
  public final TitlePageIndicator indicator3;

  @NonNull
  public final ViewPager pager1;

  @NonNull
  public final ViewPager pager2;

  @NonNull
  public final ViewPager pager3;

  @NonNull
  public final TextView textMarquee;

  @NonNull
  public final Button toggleTitle;

  private CombineBinding(@NonNull FrameLayout rootView, @NonNull Button Button02,
      @NonNull ImageView btnGooglePayment, @NonNull LinearLayout btnList,
      @NonNull ImageView btnMycardPayment, @NonNull ImageView button3, @NonNull ImageView button4,
      @NonNull ImageView button5, @NonNull FrameLayout fragmentLayout,
      @NonNull TitlePageIndicator indicator1, @NonNull TitlePageIndicator indicator2,
      @NonNull TitlePageIndicator indicator3, @NonNull ViewPager pager1, @NonNull ViewPager pager2,
      @NonNull ViewPager pager3, @NonNull TextView textMarquee, @NonNull Button toggleTitle) {
    this.rootView = rootView;
    this.Button02 = Button02;
    this.btnGooglePayment = btnGooglePayment;
    this.btnList = btnList;
    this.btnMycardPayment = btnMycardPayment;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.fragmentLayout = fragmentLayout;
    this.indicator1 = indicator1;
    this.indicator2 = indicator2;
    this.indicator3 = indicator3;
    this.pager1 = pager1;
    this.pager2 = pager2;
    this.pager3 = pager3;
    this.textMarquee = textMarquee;
    this.toggleTitle = toggleTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CombineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CombineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; attaching happens after inflation
    // through addView, and only if attachToParent is true.
    View root = inflater.inflate(R.layout.combine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CombineBinding bind(@NonNull View rootView) {
    // Every lookup assigns id first, so a break leaves id set to the first child that could not be
    // found.
    int id;
    missingId: {
      // Button02 is searched first, so if it is among several absent ids, the error names
      // Button02.
      id = R.id.Button02;
      Button Button02 = rootView.findViewById(id);
      if (Button02 == null) {
        break missingId;
      }

      id = R.id.btn_google_payment;
      // A view with this id that is not an ImageView makes the assignment throw ClassCastException
      // instead of reaching the break.
      ImageView btnGooglePayment = rootView.findViewById(id);
      if (btnGooglePayment == null) {
        break missingId;
      }

      id = R.id.btn_list;
      LinearLayout btnList = rootView.findViewById(id);
      if (btnList == null) {
        break missingId;
      }

      id = R.id.btn_mycard_payment;
      ImageView btnMycardPayment = rootView.findViewById(id);
      if (btnMycardPayment == null) {
        break missingId;
      }

      id = R.id.button3;
      ImageView button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button4;
      ImageView button4 = rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button5;
      ImageView button5 = rootView.findViewById(id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.fragment_layout;
      FrameLayout fragmentLayout = rootView.findViewById(id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.indicator1;
      TitlePageIndicator indicator1 = rootView.findViewById(id);
      if (indicator1 == null) {
        break missingId;
      }

      id = R.id.indicator2;
      TitlePageIndicator indicator2 = rootView.findViewById(id);
      if (indicator2 == null) {
        break missingId;
      }

      id = R.id.indicator3;
      TitlePageIndicator indicator3 = rootView.findViewById(id);
      if (indicator3 == null) {
        break missingId;
      }

      id = R.id.pager1;
      // findViewById returns the first match in the subtree, so the three pager ids must stay
      // distinct in the layout for each field to get its own pager.
      ViewPager pager1 = rootView.findViewById(id);
      if (pager1 == null) {
        break missingId;
      }

      id = R.id.pager2;
      ViewPager pager2 = rootView.findViewById(id);
      if (pager2 == null) {
        break missingId;
      }

      id = R.id.pager3;
      ViewPager pager3 = rootView.findViewById(id);
      if (pager3 == null) {
        break missingId;
      }

      id = R.id.text_marquee;
      TextView textMarquee = rootView.findViewById(id);
      if (textMarquee == null) {
        break missingId;
      }

      id = R.id.toggle_title;
      Button toggleTitle = rootView.findViewById(id);
      if (toggleTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all sixteen lookups succeed; a tree with
      // another root type fails here.
      return new CombineBinding((FrameLayout) rootView, Button02, btnGooglePayment, btnList,
          btnMycardPayment, button3, button4, button5, fragmentLayout, indicator1, indicator2,
          indicator3, pager1, pager2, pager3, textMarquee, toggleTitle);
    }
    // Only reached by a break. getResourceName turns the numeric id left in id into its
    // package:type/entry name, which is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
