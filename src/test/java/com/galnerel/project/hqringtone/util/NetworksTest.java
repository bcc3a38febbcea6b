/*
 * Exercises Networks' request and download paths through its NetworkCallback. Every test builds it
 * with networks(), which records each success as "ok" and each failure as its reason in answers,
 * so the assertions compare that list. The offline cases clear the active network in the
 * ConnectivityManager shadow. The Wi-Fi case sets per-type network info, and the download case
 * asks the server for an address it answers with 404.
 */
package com.galnerel.project.hqringtone.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.galnerel.project.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworksTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * Results in the order they arrive. JUnit creates a new instance for each test, so every test
     * starts with an empty list.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void withoutNetworkGetOnlyReportsTheFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        networks(activity).get("https://apps.ringtone.example/android/mp3cut/get_points.jsp?uid=x", false);
        // The sleep and idle give any background work and the main looper time to deliver the
        // callback before the list is read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one entry, the failure reason, with no success reported.
        assertEquals(List.of("no network ability"), answers);
    }

    @Test
    public void withoutNetworkPostOnlyReportsTheFailureAndClosesItsDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // This post opens a progress dialog, the latest dialog shown, and the wait checks that the
        // offline failure closes it.
        networks(activity).post("https://apps.ringtone.example/android/mp3cut/get_points.jsp?uid=x", null, true, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        AppHost.waitUntil(() -> !progress.isShowing());

        assertEquals(List.of("no network ability"), answers);
    }

    @Test
    public void wifiOnlyDeviceOnWifiReportsWifi() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile entry and a connected Wi-Fi entry describe a device without a mobile radio,
        // and getNetworkInfo must still answer TYPE_WIFI.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        assertEquals(ConnectivityManager.TYPE_WIFI, Networks.getNetworkInfo(activity));
    }

    @Test
    public void aFailedDownloadIsReportedAsFailed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // a song's download address whose ticket the server no longer knows: it answers 404
        networks(activity).downloadFile(activity, "https://img.ringtone.example/down/expired.mp3", "晨光.mp3",
                RingManager.getPath(RingManager.Folder.ORIGINAL));
        // The download finishes asynchronously, and the wait ends at the first callback.
        AppHost.waitUntil(() -> !answers.isEmpty());

        // The reason carries DownloadManager's STATUS_FAILED code.
        assertEquals(List.of("download failed, status: " + DownloadManager.STATUS_FAILED), answers);
    }

    /**
     * Every Networks built here reports into this test's answers.
     */
    private Networks networks(Activity activity) {
        return new Networks(activity, new Networks.NetworkCallback() {
            @Override
            public void onRequestSuccess(String response) {
                answers.add("ok");
            }

            @Override
            public void onRequestFailed(String reason) {
                answers.add(reason);
            }
        });
    }
}
