package com.galnerel.project.fragment_tabhost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galnerel.project.host.AppHost;
import com.galnerel.project.host.AppLogin;
import com.galnerel.project.hqringtone.util.BillingManager;
import com.galnerel.project.hqringtone.util.MemberData;
import com.galnerel.project.hqringtone_cut.InfoBuyPack;
import com.galnerel.project.hqringtone_cut.R;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Buying points or the monthly offer: InfoBuyPack → TabMainActivity's charge tab → ChargeFragment → BillingManager. */
@RunWith(RobolectricTestRunner.class)
public class ChargeFragmentTest {

    @Rule
    public final AppHost host = new AppHost();

    /** Logs in through Open, then goes from the member info screen to the charge tab. */
    private TabMainActivity openChargeTab() {
        MemberData.subscribedToMonthlyFee = false;
        AppLogin.throughOpen();
        InfoBuyPack info = Robolectric.buildActivity(InfoBuyPack.class).setup().get();
        AppHost.waitUntil(() -> ((TextView) info.findViewById(R.id.tv_total_point)).getText().toString().equals("50"));
        info.findViewById(R.id.btn_charge).performClick();
        return Robolectric.buildActivity(TabMainActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    @Test
    public void withNoStoreBuyingEndsUnpaidWithThePointsUnchanged() {
        TabMainActivity tabs = openChargeTab();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.btn_google_monthly).getVisibility());

        tabs.findViewById(R.id.btn_google_200).performClick();

        assertEquals("無法連線 Google Play 商店，未購買，點數未變動。", ShadowToast.getTextOfLatestToast());
        assertEquals(50, MemberData.memberPoint);
    }

    @Test
    public void aSubscriberIsNotOfferedTheMonthlyFee() {
        AppHost.markSubscribed(AppHost.EMAIL);
        TabMainActivity tabs = openChargeTab();

        assertEquals(View.GONE, tabs.findViewById(R.id.btn_google_monthly).getVisibility());
    }

    @Test
    public void aPurchaseTheStoreReportsIsSentToTheServerWhichRefusesIt() throws JSONException {
        TabMainActivity tabs = openChargeTab();
        BillingManager billing = ReflectionHelpers.getField(tabs.getSupportFragmentManager().findFragmentByTag("資費說明"), "billingManager");
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1234-5678\",\"packageName\":\"com.galnerel.project.hqringtone_cut\","
                + "\"productId\":\"point200\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token200\"}", "signature");

        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), List.of(purchase));

        // The stand-in server checked user_chk and names the order: it credits none.
        AppHost.waitUntil(() -> "無法向 Google Play 確認訂單 GPA.1234-5678（200 點），未入帳。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, MemberData.memberPoint);
    }
}
