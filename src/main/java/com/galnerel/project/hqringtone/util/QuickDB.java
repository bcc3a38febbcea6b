/*
 * Gives one-call access to key/value rows in the "data" table through MyDB. Each call opens its
 * own MyDB and closes it before returning, so nothing stays open between calls. addDbValue works
 * as an upsert: it counts the rows whose data_key equals the key, then updates when there is at
 * least one and inserts otherwise. The string constants are key names meant for these methods.
 */
package com.galnerel.project.hqringtone.util;

import android.content.Context;
import android.database.Cursor;

public class QuickDB {
    public final static String TAG = "QuickDB";

    public static final String IAB_FAILED_TOKEN = "iab_failed_token";
    public static final String IAB_FAILED_ORDER_ID = "iab_failed_order_id";
    public static final String IAB_FAILED_DEVELOPER_PAYLOAD = "iab_failed_developer_payload";
    public static final String IAB_FAILED_UID = "iab_failed_uid";
    public static final String IAB_FAILED_PAY_TYPE = "iab_failed_pay_type";
    public static final String IAB_FAILED_PURCHASE_TYPE = "iab_failed_purchasetype";
    public static final String IAB_FAILED_NEED_RESEND = "iab_failed_need_resend";

    public static void addDbValue(Context context, String key, String value) {
        MyDB db;
        db = new MyDB(context);
        Cursor cursor = db.getCursor("data", "data_key", key);
        int curCount = cursor.getCount();
        // The count is taken and the cursor closed before writing, so no cursor stays open across
        // the update or insert.
        cursor.close();
        if (curCount > 0) {
            MyLog.i(TAG, "QuickDB curCount>0");
            db.updateValue(context, "data", key, value);
        } else {
            MyLog.i(TAG, "QuickDB curCount==0");
            db.insertValue("data", key, value);
        }
        db.close();
    }

    /**
     * Deletes only after the count shows the key exists, so deleting a missing key changes
     * nothing.
     */
    public static void deleteDbValue(Context context, String key) {
        MyDB db;
        db = new MyDB(context);
        Cursor cursor = db.getCursor("data", "data_key", key);
        int curCount = cursor.getCount();
        cursor.close();
        if (curCount > 0) {
            MyLog.i(TAG, "QuickDB curCount>0");
            db.deleteRowInTable("data", "data_key", key);
        }
        db.close();
    }

    public static String getDbValue(Context context, String key) {
        String value = "";
        MyDB db;
        db = new MyDB(context);
        value = db.getValue("data", key);
        db.close();
        return value;
    }
}
