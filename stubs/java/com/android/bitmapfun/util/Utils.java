package com.android.bitmapfun.util;

import android.app.ActivityManager;
import android.content.Context;

/** Stand-in for the bitmapfun sample's Utils (no registry serves it). */
public class Utils {

    /** The memory class of the device in megabytes. */
    public static int getMemoryClass(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }
}
