/*
 * Checks that InfoBuyPack, as a TapjoyActivity, reports the Tapjoy point balance to its registered
 * callback and refuses a spend larger than that balance. The test seeds the balance by writing the
 * SDK instance's balance field and asks for it. It checks that the horizontal progress bar is full
 * and visible, and that it hides after a second of main-looper time. Then it spends one point too
 * many.
 */
package com.android.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.galnerel.project.host.AppHost;
import com.galnerel.project.hqringtone_cut.InfoBuyPack;
import com.galnerel.project.hqringtone_cut.R;
import com.tapjoy.TapjoyConnect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Tapjoy points through the stand-in SDK, on the app's TapjoyActivity (the member info screen). */
@RunWith(RobolectricTestRunner.class)
public class TapjoyActivityTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void theBalanceReachesTheCallbackAndASpendAboveItIsRefused() {
        TapjoyActivity screen = Robolectric.buildActivity(InfoBuyPack.class).setup().get();
        // Both callback kinds go into one list, so the final assertion also checks the order in
        // which they arrived.
        List<Object> heard = new ArrayList<>();
        screen.setTapjoyCallback(new TapjoyActivity.TapjoyCallback() {
            @Override public void onResponseFailed(String failMsg) { heard.add(failMsg); }
            @Override public void onTapjoyCoinChanged(int tapjoyTotal) { heard.add(tapjoyTotal); }
        });
        // what completing offers on the offer wall would earn
        ReflectionHelpers.setField(TapjoyConnect.getTapjoyConnectInstance(), "balance", 30);

        screen.getTapjoyCoin();
        ProgressBar bar = screen.findViewById(R.id.progress_horizontal);
        assertEquals(100, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar is still visible right after the request; running one second of main-looper time
        // lets it hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, bar.getVisibility());

        screen.spendTapjoyCoin(31);
        shadowOf(Looper.getMainLooper()).idle();
        // 31 is one above the seeded 30, so the balance callback comes first, then the refusal
        // naming the 30 points.
        assertEquals(List.of(30, "Balance too low: 30 points"), heard);
    }
}
