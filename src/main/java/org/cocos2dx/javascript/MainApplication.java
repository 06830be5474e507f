/*
 * Process-wide Application that runs before any activity. It stores itself in static fields, reads
 * the appType manifest metadata to set the debug flag, and initialises the AdMob helper with the
 * splash id. MultiDex is installed in attachBaseContext so classes from secondary dex files can
 * load by the time onCreate runs. The public static flags give the rest of the app global access.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;

import game.google.admob.AdMobUtil;

public class MainApplication extends Application {
    public static boolean debug = false;//是否是Debug 包

    public static String indexUrl = "";

    public static boolean initSdkEnd = false;

    public static boolean x5Load = false;
    public static boolean registerReceiver = false;

    public static boolean useLocal = true;

    public static boolean isQianTai = true;

    public static Application application;

    public static Activity currentActivity;



    @Override
    public void onCreate() {
        Log.e("app", Build.MODEL + ":型号");
        Log.e("app", "app onCreate");
        super.onCreate();
        // Set before the metadata lookup below, which goes through this reference.
        application = this;
        debug = false;
        try {
            ApplicationInfo appInfo =
                    application.getPackageManager()
                            .getApplicationInfo(
                                    application.getPackageName(),
                                    PackageManager.GET_META_DATA);
            // A missing key falls back to "release". Only the exact value "debug" turns debug on.
            String appType = appInfo.metaData.getString("appType", "release");
            Log.e("app", appType);
            if ("debug".equals(appType)) {
                debug = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            debug = false;
        }
        // Runs after debug has been resolved from the metadata.
        AdMobUtil.getInstance().initOnApplication(this, false,Constant.juHeSplashId);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


}
