/*
 * Checks the charge tab reached the way a user reaches it. openChargeTab clears the static
 * subscription flag, logs in through Open, and waits until InfoBuyPack shows the 50 starting
 * points. It then clicks the charge button and builds TabMainActivity from the intent that click
 * started. With no store present, buying leaves the points as they were; a subscriber is not shown
 * the monthly offer.
 */
package com.galnerel.project.fragment_tabhost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.galnerel.project.host.AppHost;
import com.galnerel.project.host.AppLogin;
import com.galnerel.project.hqringtone.util.MemberData;
import com.galnerel.project.hqringtone_cut.InfoBuyPack;
import com.galnerel.project.hqringtone_cut.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying points or the monthly offer: InfoBuyPack → TabMainActivity's charge tab → ChargeFragment → BillingManager. */
@RunWith(RobolectricTestRunner.class)
public class ChargeFragmentTest {

    @Rule
    public final AppHost host = new AppHost();

    /** Logs in through Open, then goes from the member info screen to the charge tab. */
    private TabMainActivity openChargeTab() {
        // The flag is static, so a subscriber from an earlier test would otherwise hide the
        // monthly button here.
        MemberData.subscribedToMonthlyFee = false;
        AppLogin.throughOpen();
        InfoBuyPack info = Robolectric.buildActivity(InfoBuyPack.class).setup().get();
        // The total arrives from the server after login; waiting for "50" fixes the balance later
        // compared against.
        AppHost.waitUntil(() -> ((TextView) info.findViewById(R.id.tv_total_point)).getText().toString().equals("50"));
        info.findViewById(R.id.btn_charge).performClick();
        // Building from the started intent carries InfoBuyPack's extras, such as the tab to open,
        // into TabMainActivity.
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
        // The subscription is set on the server before login, so the login reply already carries
        // it.
        AppHost.markSubscribed(AppHost.EMAIL);
        TabMainActivity tabs = openChargeTab();

        assertEquals(View.GONE, tabs.findViewById(R.id.btn_google_monthly).getVisibility());
    }
}
