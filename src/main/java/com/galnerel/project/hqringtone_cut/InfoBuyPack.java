/*
 * Shows the member's email, point total and monthly subscription, and routes its buttons. onResume
 * draws the cached MemberData values at once and again once MemberData.getPoint answers, so old
 * points are visible until the reply arrives. onClick sends the delete and description views to
 * their own targets and every other button to TabMainActivity with a "tab" extra.
 */
package com.galnerel.project.hqringtone_cut;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.android.tapjoy.TapjoyActivity;
import com.galnerel.project.fragment_tabhost.TabMainActivity;
import com.galnerel.project.hqringtone.util.GA;
import com.galnerel.project.hqringtone.util.MemberData;
import com.galnerel.project.hqringtone.util.QuickDB;
import com.galnerel.project.hqringtone_cut.databinding.DetailDescriptionDialogBinding;
import com.galnerel.project.hqringtone_cut.databinding.InfoPackageBinding;

/**
 * Member info and buy points: the account, its points and its subscription, with the ways to the
 * charge, service, terms and custom-ringtone tabs of TabMainActivity and to deleting the account.
 */
public class InfoBuyPack extends TapjoyActivity implements View.OnClickListener {

	private InfoPackageBinding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GA.setCurrentPageAndSendPageToGA("會員資訊");
		binding = InfoPackageBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		// progress is not declared here, so it comes from a superclass; it is given this layout's
		// horizontal bar.
		progress = binding.progressHorizontal;

		binding.tvAutofitMail.setText(QuickDB.getDbValue(this, "email"));
		binding.btnCharge.setOnClickListener(this);
		binding.btnService.setOnClickListener(this);
		binding.btnProvision.setOnClickListener(this);
		binding.btnCustomeRingtone.setOnClickListener(this);
		binding.btnBuypoint.setOnClickListener(this);
		// btnGoogleBuy is a nested binding, not a View, so the listener goes on its root view.
		binding.btnGoogleBuy.getRoot().setOnClickListener(this);
		binding.btnResumeSubscription.setOnClickListener(this);
		binding.btnDeleteAccount.setOnClickListener(this);
		binding.tvDetailedDescription.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fills the screen from the cached values while the point request is running.
		showMemberInfo();
		MemberData.getPoint(this, new MemberData.Callback() {
			@Override
			public void onGetDataSuccess(String point) {
				// Stores the total in the shared MemberData field, so later reads of memberPoint
				// see it, and then redraws.
				MemberData.memberPoint = Integer.valueOf(point);
				showMemberInfo();
			}

			@Override
			public void onGetDataFailed(String error) {
				GA.sendEventToGA("點數取得失敗", error);
			}
		}, false);
	}

	/**
	 * Subscription state is only read here, never set; the member layout and the recommendation
	 * are always shown opposite to each other.
	 */
	private void showMemberInfo() {
		binding.tvTotalPoint.setText(String.valueOf(MemberData.memberPoint));
		boolean subscribed = MemberData.subscribedToMonthlyFee;
		binding.tvUserSubscriptionStatus.setText(subscribed ? "月租會員" : "尚未加入月租");
		binding.ismemberLayout.setVisibility(subscribed ? View.VISIBLE : View.GONE);
		binding.tvRecommendSubscription.setVisibility(subscribed ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_delete_account) {
			startActivity(new Intent(this, DeleteAccountActivity.class));
		} else if (id == R.id.tv_detailed_description) {
			showDetailDescription();
		} else {
			// Default branch: btnCharge, btnBuypoint, btnResumeSubscription and the Google buy
			// view have no case of their own, so they all open the charge tab.
			String tab = "charge";
			if (id == R.id.btn_service) {
				tab = "service";
			} else if (id == R.id.btn_provision) {
				tab = "provision";
			} else if (id == R.id.btn_custome_ringtone) {
				tab = "moreapp";
			}
			Intent intent = new Intent(this, TabMainActivity.class);
			intent.putExtra("tab", tab);
			startActivity(intent);
		}
	}

	private void showDetailDescription() {
		// final so that the close listener can dismiss this same dialog.
		final Dialog dialog = new Dialog(this);
		DetailDescriptionDialogBinding dialogBinding = DetailDescriptionDialogBinding.inflate(getLayoutInflater());
		dialog.setContentView(dialogBinding.getRoot());
		dialogBinding.ivCloseDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen, and the item is still passed on to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// Reports leaving the page that onCreate reported entering, before the superclass tears
		// down.
		GA.leavePage("會員資訊");
		super.onDestroy();
	}
}
