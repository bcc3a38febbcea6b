package com.galnerel.project.hqringtone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnerel.project.hqringtone_cut.Common;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Keeps the user's one push status: the device is subscribed to the Firebase Messaging topic of
 * that status and to none of the others. The status itself is kept in the preferences, so it holds
 * where Firebase has no configuration; the topic calls are then skipped.
 */
public class FCM {

	private static final String TAG = "FCM";
	private static final String PREFS = "FCM";
	private static final String KEY_STATUS = "status";
	public static final String[] STATUSES = { "0_OnlyOpen", "1_NotUseFreePoint", "2_UsedFreePoint",
			"3_Point200", "4_Point700", "5_Subscribe", "6_Unsubscribe", "7_OldUser" };

	public static void requestSetStatus(String status) {
		if (!DebugController.FCM_ON) {
			return;
		}
		prefs().edit().putString(KEY_STATUS, status).commit();
		FirebaseMessaging messaging = messaging();
		if (messaging == null) {
			return;
		}
		for (String topic : STATUSES) {
			if (!topic.equals(status)) {
				messaging.unsubscribeFromTopic(topic);
			}
		}
		messaging.subscribeToTopic(status);
		MyLog.i(TAG, "subscribed to " + status);
	}

	public static String getStatus() {
		String status = prefs().getString(KEY_STATUS, "");
		return status.equals("") ? "尚未設定推播狀態" : "目前推播狀態: " + status
				+ (messaging() == null ? " (Firebase 未設定，未訂閱主題)" : "");
	}

	public static void testAllUnsubscribe() {
		prefs().edit().remove(KEY_STATUS).commit();
		FirebaseMessaging messaging = messaging();
		if (messaging == null) {
			return;
		}
		for (String topic : STATUSES) {
			messaging.unsubscribeFromTopic(topic);
		}
	}

	private static SharedPreferences prefs() {
		return Common.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The Firebase Messaging instance, or null where the app has no Firebase configuration. */
	private static FirebaseMessaging messaging() {
		if (FirebaseApp.getApps(Common.getInstance()).isEmpty()) {
			return null;
		}
		return FirebaseMessaging.getInstance();
	}
}
