/*
 * Lazy singleton for game statistics. init copies the package versionName into
 * Constant.APP_VERSION once per process. event only logs, and the level hooks are empty.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class TDUtil {
    private static TDUtil tdUtil = null;

    private boolean initEnd = false;

    private TDUtil() {

    }

    public static TDUtil getInstance() {
        if (tdUtil == null) {
            tdUtil = new TDUtil();
        }
        return tdUtil;
    }


    public void init(Context context) {
        if (initEnd) {
            return;
        }
        // Set before the lookup, so a failed lookup is not retried on a later init call.
        initEnd = true;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            // Get Version Name
            Constant.APP_VERSION = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    //统计event统计

    public void event(String msg) {
        // Logged under the tag "qygad" only; nothing is sent anywhere.
        Log.d("qygad", msg);
    }

    public void onLevelBegin(String msg) {

    }

    public void onLevelComplete(String msg) {

    }

    public void onLevelFailed(String msg, String cause) {

    }

}
