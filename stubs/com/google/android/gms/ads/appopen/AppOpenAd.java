/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * the app calls. Loads answer on the main looper; see StandIn.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandIn;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private final String adUnitId;
    private boolean shown = false;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * request and orientation are ignored here.
     */
    public static void load(Context context, final String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback callback) {
        StandIn.load("app open ad", adUnitId, new StandIn.Loaded() {
            @Override
            public void onAnswer(LoadAdError error) {
                if (error == null) {
                    callback.onAppOpenAdLoaded(new AppOpenAd(adUnitId));
                } else {
                    callback.onAppOpenAdFailedToLoad(error);
                }
            }
        });
    }

    /** The user watches it and closes it. An ad shows once. */
    public void show(Activity activity, final FullScreenContentCallback callback) {
        final boolean ready = !shown;
        shown = true;
        if (ready) {
            StandIn.logShow("app open ad", adUnitId);
        }
        // Showed and dismissed run in one task, so the ad closes at once; the SDK's ad waits for
        // the user to close it.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(StandIn.ERROR_CODE_NOT_READY,
                            "The ad has already been shown.", "com.google.android.gms.ads"));
                    return;
                }
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
