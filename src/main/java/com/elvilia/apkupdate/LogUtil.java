/*
 * Sends debug messages to Logcat under one fixed tag.
 */
package com.elvilia.apkupdate;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "apkupdate";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
