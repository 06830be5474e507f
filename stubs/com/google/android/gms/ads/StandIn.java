/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * the app calls. Loads answer on the main looper; see StandIn.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * What every ad of this stand-in does: a load answers on the main looper, loaded for a non-empty
 * ad unit id and failed for an empty one; a shown ad is watched to the end and closed.
 */
public class StandIn {
    public static final String TAG = "Ads";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NOT_READY = 3;

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Logs the load and answers it on the main looper. */
    public static void load(final String what, final String adUnitId, final Loaded callback) {
        Log.i(TAG, "load " + what + " " + adUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onAnswer(new LoadAdError(ERROR_CODE_INVALID_REQUEST,
                            "Invalid request: no ad unit id.", "com.google.android.gms.ads"));
                } else {
                    callback.onAnswer(null);
                }
            }
        });
    }

    public static void logShow(String what, String adUnitId) {
        Log.i(TAG, "show " + what + " " + adUnitId);
    }

    public interface Loaded {
        /** error is null when the ad loaded. */
        void onAnswer(LoadAdError error);
    }
}
