/*
 * Builds the privacy-policy screen, which must contain a WebView, and taps agree. It then checks
 * three effects: the boolean "agree" is true in the "AGREE" preferences, Open is the next activity
 * started, and the policy screen finishes itself.
 */
package com.galnerel.project.hqringtone_cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.galnerel.project.hqringtone_cut.open.Open;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacypolicyActivityTest {

    @Test
    public void agreeStoresConsentAndStartsOpen() {
        PrivacypolicyActivity activity = Robolectric.buildActivity(PrivacypolicyActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.webView));

        activity.findViewById(R.id.agree_button).performClick();

        // The default false makes the assertion fail if the key was never written.
        assertTrue(activity.getSharedPreferences("AGREE", Context.MODE_PRIVATE).getBoolean("agree", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Open.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
