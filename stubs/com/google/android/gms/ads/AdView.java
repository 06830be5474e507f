/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * the app calls. Loads answer on the main looper; see StandIn.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * This extends View and draws nothing; the SDK's AdView is a ViewGroup showing the ad.
 */
public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        StandIn.load("banner " + adSize, adUnitId, new StandIn.Loaded() {
            @Override
            public void onAnswer(LoadAdError error) {
                if (error == null) {
                    StandIn.logShow("banner " + adSize, adUnitId);
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }
}
