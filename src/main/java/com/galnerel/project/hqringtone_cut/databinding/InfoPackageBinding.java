/*
 * Binds the views of the info_package layout to typed, final fields so callers can reach them
 * without repeated lookups. Either inflate overload inflates the layout and passes its root to
 * bind. bind looks up twenty-one child views by id in a fixed order and wraps the btn_google_buy
 * view in a nested PointLayoutBinding. It builds the instance only when every lookup succeeds. A
 * binding holds plain references to views inside the inflated hierarchy and does no view work of
 * its own after construction.
 */
package com.galnerel.project.hqringtone_cut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galnerel.project.hqringtone_cut.R;

import me.grantland.widget.AutofitTextView;

/**
 * Instances come only from bind, since the constructor is private. Every field is final, so a
 * binding never points at a different view after it is built.
 */
public final class InfoPackageBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts it to LinearLayout, so a root of
   * any other type fails with ClassCastException before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnBuypoint;

  @NonNull
  public final ImageView btnCharge;

  @NonNull
  public final ImageView btnCustomeRingtone;

  @NonNull
  public final TextView btnDeleteAccount;

  /**
   * Holds a nested binding, not a view: bind hands the view found under btn_google_buy to
   * PointLayoutBinding.bind, so the views inside it are reached through this field.
   */
  @NonNull
  public final PointLayoutBinding btnGoogleBuy;

  @NonNull
  public final LinearLayout btnList;

  @NonNull
  public final ImageView btnProvision;

  @NonNull
  public final Button btnResumeSubscription;

  @NonNull
  public final ImageView btnService;

  @NonNull
  public final LinearLayout ismemberLayout;

  @NonNull
  public final LinearLayout layoutUserSubscriptionStatus;

  @NonNull
  public final ProgressBar progressHorizontal;

  @NonNull
  public final AutofitTextView tvAutofitMail;

  @NonNull
  public final TextView tvBuyDownloadPoint;

  @NonNull
  public final TextView tvDetailedDescription;

  @NonNull
  public final TextView tvIsMemberPresent;

  @NonNull
  public final TextView tvRecommendSubscription;

  @NonNull
  public final TextView tvSuggestContent;

  @NonNull
  public final TextView tvSuggestDo;

  @NonNull
  public final TextView tvTotalPoint;

  @NonNull
  public final TextView tvUserSubscriptionStatus;

  /**
   * Only stores references. Every null check has already happened in bind, which is the sole
   * caller of this private constructor.
   */
  private InfoPackageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnBuypoint,
      @NonNull ImageView btnCharge, @NonNull ImageView btnCustomeRingtone,
      @NonNull TextView btnDeleteAccount, @NonNull PointLayoutBinding btnGoogleBuy,
      @NonNull LinearLayout btnList, @NonNull ImageView btnProvision,
      @NonNull Button btnResumeSubscription, @NonNull ImageView btnService,
      @NonNull LinearLayout ismemberLayout, @NonNull LinearLayout layoutUserSubscriptionStatus,
      @NonNull ProgressBar progressHorizontal, @NonNull AutofitTextView tvAutofitMail,
      @NonNull TextView tvBuyDownloadPoint, @NonNull TextView tvDetailedDescription,
      @NonNull TextView tvIsMemberPresent, @NonNull TextView tvRecommendSubscription,
      @NonNull TextView tvSuggestContent, @NonNull TextView tvSuggestDo,
      @NonNull TextView tvTotalPoint, @NonNull TextView tvUserSubscriptionStatus) {
    this.rootView = rootView;
    this.btnBuypoint = btnBuypoint;
    this.btnCharge = btnCharge;
    this.btnCustomeRingtone = btnCustomeRingtone;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnGoogleBuy = btnGoogleBuy;
    this.btnList = btnList;
    this.btnProvision = btnProvision;
    this.btnResumeSubscription = btnResumeSubscription;
    this.btnService = btnService;
    this.ismemberLayout = ismemberLayout;
    this.layoutUserSubscriptionStatus = layoutUserSubscriptionStatus;
    this.progressHorizontal = progressHorizontal;
    this.tvAutofitMail = tvAutofitMail;
    this.tvBuyDownloadPoint = tvBuyDownloadPoint;
    this.tvDetailedDescription = tvDetailedDescription;
    this.tvIsMemberPresent = tvIsMemberPresent;
    this.tvRecommendSubscription = tvRecommendSubscription;
    this.tvSuggestContent = tvSuggestContent;
    this.tvSuggestDo = tvSuggestDo;
    this.tvTotalPoint = tvTotalPoint;
    this.tvUserSubscriptionStatus = tvUserSubscriptionStatus;
  }

  /**
   * Satisfies ViewBinding by returning the same view bind received, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is left
   * unattached.
   */
  @NonNull
  public static InfoPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params suited to
    // parent without adding the view. Attachment is done separately below so that bind always
    // receives the layout's own root; if the inflater attached it, inflate would return parent
    // instead.
    View root = inflater.inflate(R.layout.info_package, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPackageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup first stores its id in id, so after a break id names exactly the absent view.
    // For example, if btn_buypoint is found but btn_charge is not, the block exits with id set to
    // R.id.btn_charge and nothing after it is searched.
    missingId: {
      id = R.id.btn_buypoint;
      LinearLayout btnBuypoint = rootView.findViewById(id);
      if (btnBuypoint == null) {
        break missingId;
      }

      id = R.id.btn_charge;
      ImageView btnCharge = rootView.findViewById(id);
      if (btnCharge == null) {
        break missingId;
      }

      id = R.id.btn_custome_ringtone;
      ImageView btnCustomeRingtone = rootView.findViewById(id);
      if (btnCustomeRingtone == null) {
        break missingId;
      }

      id = R.id.btn_delete_account;
      TextView btnDeleteAccount = rootView.findViewById(id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btn_google_buy;
      // Looked up as a plain View and null-checked here, so a missing view is reported under
      // btn_google_buy before it is wrapped below.
      View btnGoogleBuy = rootView.findViewById(id);
      if (btnGoogleBuy == null) {
        break missingId;
      }
      PointLayoutBinding btnGoogleBuyBinding = PointLayoutBinding.bind(btnGoogleBuy);

      id = R.id.btn_list;
      LinearLayout btnList = rootView.findViewById(id);
      if (btnList == null) {
        break missingId;
      }

      id = R.id.btn_provision;
      ImageView btnProvision = rootView.findViewById(id);
      if (btnProvision == null) {
        break missingId;
      }

      id = R.id.btn_resume_subscription;
      Button btnResumeSubscription = rootView.findViewById(id);
      if (btnResumeSubscription == null) {
        break missingId;
      }

      id = R.id.btn_service;
      ImageView btnService = rootView.findViewById(id);
      if (btnService == null) {
        break missingId;
      }

      id = R.id.ismember_layout;
      LinearLayout ismemberLayout = rootView.findViewById(id);
      if (ismemberLayout == null) {
        break missingId;
      }

      id = R.id.layout_user_subscription_status;
      LinearLayout layoutUserSubscriptionStatus = rootView.findViewById(id);
      if (layoutUserSubscriptionStatus == null) {
        break missingId;
      }

      id = R.id.progress_horizontal;
      ProgressBar progressHorizontal = rootView.findViewById(id);
      if (progressHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_autofit_mail;
      AutofitTextView tvAutofitMail = rootView.findViewById(id);
      if (tvAutofitMail == null) {
        break missingId;
      }

      id = R.id.tv_buy_download_point;
      TextView tvBuyDownloadPoint = rootView.findViewById(id);
      if (tvBuyDownloadPoint == null) {
        break missingId;
      }

      id = R.id.tv_detailed_description;
      TextView tvDetailedDescription = rootView.findViewById(id);
      if (tvDetailedDescription == null) {
        break missingId;
      }

      id = R.id.tv_is_member_present;
      TextView tvIsMemberPresent = rootView.findViewById(id);
      if (tvIsMemberPresent == null) {
        break missingId;
      }

      id = R.id.tv_recommend_subscription;
      TextView tvRecommendSubscription = rootView.findViewById(id);
      if (tvRecommendSubscription == null) {
        break missingId;
      }

      id = R.id.tv_suggest_content;
      TextView tvSuggestContent = rootView.findViewById(id);
      if (tvSuggestContent == null) {
        break missingId;
      }

      id = R.id.tv_suggest_do;
      TextView tvSuggestDo = rootView.findViewById(id);
      if (tvSuggestDo == null) {
        break missingId;
      }

      id = R.id.tv_total_point;
      TextView tvTotalPoint = rootView.findViewById(id);
      if (tvTotalPoint == null) {
        break missingId;
      }

      id = R.id.tv_user_subscription_status;
      TextView tvUserSubscriptionStatus = rootView.findViewById(id);
      if (tvUserSubscriptionStatus == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned non-null.
      return new InfoPackageBinding((LinearLayout) rootView, btnBuypoint, btnCharge,
          btnCustomeRingtone, btnDeleteAccount, btnGoogleBuyBinding, btnList, btnProvision,
          btnResumeSubscription, btnService, ismemberLayout, layoutUserSubscriptionStatus,
          progressHorizontal, tvAutofitMail, tvBuyDownloadPoint, tvDetailedDescription,
          tvIsMemberPresent, tvRecommendSubscription, tvSuggestContent, tvSuggestDo, tvTotalPoint,
          tvUserSubscriptionStatus);
    }
    // getResourceName turns the integer id into a readable name of the form package:id/entry, so
    // the message names the view, for example one ending in id/btn_charge. Throwing here means no
    // partly built binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
