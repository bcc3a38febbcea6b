/*
 * Collects identifiers for the user and the device: an email stored in the local "data" table, the
 * first Google account name, the build serial, and a device id. getUID returns the stored email
 * rather than the account name, so it gives only what was saved under the "email" key.
 * getSerialAndImeiEncode joins a fixed prefix, the device id and the serial, then Base64-encodes
 * the bytes.
 */
package com.galnerel.project.hqringtone.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.apache.commons.codec.binary.Base64;

public class TelInfo {

    public static final String TAG = "TelManager";
    public static String mPhoneNum;

    public static String getEmailFromDB(Context ctx) {
        MyDB db = new MyDB(ctx);
        String uid = db.getValue("data", "email");
        db.close();
        return uid;
    }

    public static String getUID(Context ctx) {
        String uid = null;
        uid = getEmailFromDB(ctx);
        MyLog.i(TAG, "TelManager uidFromDB: " + uid);
        return uid;
    }

    public static String getSerialNum() {
        return Build.SERIAL;
    }

    public static String getEmail(Context context) {
        Account account = getAccount(AccountManager.get(context));

        if (account == null) {
            return null;
        } else {
            MyLog.i(TAG, "TelManager account name: " + account.name);
            return account.name;
        }
    }

    private static Account getAccount(AccountManager accountManager) {
        // Only the first account of type com.google is used; with no such account, getEmail
        // returns null.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }

    public static String getImei(Context ctx) {
        String imei = "";
        // From Android 10 on, ordinary apps cannot read the telephony device id, so the secure
        // ANDROID_ID setting is returned instead. Older releases ask TelephonyManager, which needs
        // the READ_PHONE_STATE permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imei = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        }
        return imei;
    }

    public static String getSerialAndImeiEncode(Context context) {
        String imei = getImei(context);
        String serial = getSerialNum();
        String token = "vendorprefix" + imei + serial;
        Base64 base64 = new Base64();
        // The token's bytes use the platform default charset, which is UTF-8 on Android.
        return new String(base64.encode(token.getBytes()));
    }
}
