/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): only the members that
 * the app calls. Loads answer on the main looper; see StandIn.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandIn;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded = false;

    /**
     * The context here, the request in loadAd and the activity in show all go unused, unlike the
     * SDK, which uses each.
     */
    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        StandIn.load("rewarded", adUnitId, new StandIn.Loaded() {
            @Override
            public void onAnswer(LoadAdError error) {
                loaded = error == null;
                if (loaded) {
                    callback.onRewardedAdLoaded();
                } else {
                    callback.onRewardedAdFailedToLoad(error.getCode());
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The user watches to the end: the reward, then the close. A spent ad fails to show. */
    public void show(Activity activity, final RewardedAdCallback callback) {
        final boolean ready = loaded;
        loaded = false;
        if (ready) {
            StandIn.logShow("rewarded", adUnitId);
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    callback.onRewardedAdFailedToShow(StandIn.ERROR_CODE_NOT_READY);
                    return;
                }
                // No onRewardedAdOpened comes first, unlike the SDK.
                callback.onUserEarnedReward(new RewardItem() {
                });
                callback.onRewardedAdClosed();
            }
        });
    }
}
