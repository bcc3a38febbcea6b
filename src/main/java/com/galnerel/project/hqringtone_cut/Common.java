/*
 * Application subclass that stores a static reference to itself in onCreate, so its static helpers
 * can reach an application Context without one being passed in. It also lists account names and
 * shows toasts, keeping only the latest toast on screen.
 */
package com.galnerel.project.hqringtone_cut;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class Common extends Application {

	private static Common mInstance;
	public Context mContext;
	private static AccountManager am;
	private static Toast mToast;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mContext = getApplicationContext();
	}

	public static synchronized Common getInstance() {
		return mInstance;
	}

	/**
	 * Collects the name of every account AccountManager returns, with no filter on account type;
	 * the list is empty when there are none.
	 */
	public static ArrayList<String> getAllGmailAccounts(){
		ArrayList<String> emails = new ArrayList<String>();

		am = AccountManager.get(mInstance);
		Account[] accounts = am.getAccounts();
		for (Account account : accounts) {
			emails.add(account.name);
		}

		return emails;
	}

	public static void showToast(@Nullable Context context, int resId, int duration) {
		// Cancelling the previous toast first makes a new message replace the old one at once
		// instead of queueing behind it; a null context falls back to the application instance.
		if (mToast != null){
			mToast.cancel();
		}

		mToast = Toast.makeText(context == null ? mInstance : context, mInstance.getText(resId), duration);
		mToast.show();
	}

	public static void showToast(@Nullable Context context, CharSequence s, int duration) {
		if (mToast != null){
			mToast.cancel();
		}

		mToast = Toast.makeText(context == null ? mInstance : context, s, duration);
		mToast.show();
	}
}
