/*
 * Runs account deletion end to end: consent on the privacy page, login through Open, then the
 * delete button and its confirmation. It checks the restart intent to PrivacypolicyActivity in a
 * fresh task, the toast, that both preference files are gone and that TelInfo no longer returns a
 * UID. Logging in again must then bring the new-user reward of 50 points.
 */
package com.galnerel.project.hqringtone_cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.galnerel.project.host.AppHost;
import com.galnerel.project.host.AppLogin;
import com.galnerel.project.hqringtone.util.MemberData;
import com.galnerel.project.hqringtone.util.TelInfo;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 21, delete account: the server forgets the user, the app wipes its table data and preferences and starts over. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void deletingWipesTheAccountDataAndPreferencesAndRestartsAtTheConsent() {
        // Agreeing and logging in first make both preference files exist, so their absence later
        // proves the deletion removed them.
        Robolectric.buildActivity(PrivacypolicyActivity.class).setup().get().findViewById(R.id.agree_button).performClick();
        AppLogin.throughOpen();
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        File prefs = new File(delete.getDataDir(), "shared_prefs");
        File consent = new File(prefs, "AGREE.xml");
        File firstUse = new File(prefs, delete.getPackageName() + "_preferences.xml");
        assertTrue(consent.exists() && firstUse.exists());
        // Without this, getNextStartedActivity below would return the start queued during login
        // instead of the restart.
        shadowOf(delete).clearNextStartedActivities(); // Open's

        delete.findViewById(R.id.warning_delete_account_btn).performClick();
        // Confirming starts the deletion, which completes asynchronously; the wait ends once an
        // activity start is queued.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(() -> shadowOf(delete).peekNextStartedActivity() != null);

        Intent restart = shadowOf(delete).getNextStartedActivity();
        assertEquals(PrivacypolicyActivity.class.getName(), restart.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK replaces the whole task, so no screen of the deleted
        // account stays behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertEquals("帳號已刪除。", ShadowToast.getTextOfLatestToast());
        assertFalse(consent.exists() || firstUse.exists());
        assertNull(TelInfo.getUID(delete));

        // The server never sends -1, so reading 50 afterwards proves the new login set the reward.
        MemberData.point_reward = -1;
        AppLogin.throughOpen(); // the server welcomes the same account as a new user again
        assertEquals(50, MemberData.point_reward);
    }
}
