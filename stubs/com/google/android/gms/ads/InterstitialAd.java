/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * the app calls. Loads answer on the main looper; see StandIn.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded = false;
    private boolean loading = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No unit-id check; the SDK throws IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        StandIn.load("interstitial", adUnitId, new StandIn.Loaded() {
            @Override
            public void onAnswer(LoadAdError error) {
                loading = false;
                loaded = error == null;
                if (loaded) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    /** An ad that is not loaded is not shown. */
    public void show() {
        if (!loaded) {
            Log.w(StandIn.TAG, "The interstitial wasn't loaded yet.");
            return;
        }
        loaded = false;
        StandIn.logShow("interstitial", adUnitId);
        // Opened and closed arrive together, where the SDK closes only when the user does.
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
