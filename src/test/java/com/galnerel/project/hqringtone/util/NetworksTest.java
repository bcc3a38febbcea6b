package com.galnerel.project.hqringtone.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworksTest {

    @Test
    public void withoutNetworkGetOnlyReportsTheFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<String> answers = new ArrayList<>();
        Networks networks = new Networks(activity, new Networks.NetworkCallback() {
            @Override
            public void onRequestSuccess(String response) {
                answers.add("success");
            }

            @Override
            public void onRequestFailed(String reason) {
                answers.add(reason);
            }
        });

        networks.get("https://apps.ringtone.example/android/mp3cut/get_points.jsp?uid=x", false);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("no network ability"), answers);
    }
}
