/*
 * Loads one AdMob app-open ad, shows it, and then hands control back to a SplashListener. init
 * stores the Application and ad unit id that every load uses, so it has to run before any show or
 * fetch call. showAdIfAvailable shows the cached ad or moves on right away. showAdAndFetch instead
 * waits for a load to finish, using loadEndShow plus the stored activity and listener. The cached
 * appOpenAd, the static isShowingAd flag and loadEndShow are shared by both show paths and by the
 * load callback.
 */
package game.google.admob;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Static ad unit id, written by init and passed to every AppOpenAd.load call.
     */
    private static String AD_UNIT_ID = "";

    /**
     * Cached loaded ad. Null means no ad is available. It is cleared after a dismiss or a failed
     * show, so each loaded ad is shown at most once.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Set when the ad appears on screen and cleared on dismiss or show failure, so a second show
     * cannot start while one is visible.
     */
    private static boolean isShowingAd = false;
    private static AppOpenManager appOpenManager = null;
    private Application mApplication;

    /**
     * Set when showAdAndFetch finds no ad. The load callback, or fetchAd's early return, then
     * shows the ad for mActivity and mSplashListener. The flag is cleared before that show so the
     * deferred request fires only once.
     */
    public boolean loadEndShow = false;
    private Activity mActivity;
    private SplashListener mSplashListener = null;

    private AppOpenManager() {
    }

    /**
     * Lazy singleton. Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized AppOpenManager getInstance() {
        if (appOpenManager == null) {
            appOpenManager = new AppOpenManager();
        }
        return appOpenManager;
    }

    public void init(Application app, String unitId) {
        mApplication = app;
        AD_UNIT_ID = unitId;
    }

    /**
     * With a cached ad that is not already showing, shows it and calls toNext after dismiss or
     * show failure. Otherwise it starts a fetch and calls toNext at once, so the caller never
     * waits for loading. Both end paths refetch so the next call can find an ad ready.
     */
    public void showAdIfAvailable(final android.app.Activity activity, final SplashListener splashListener) {
        // If the app open ad is already showing, do not show the ad again.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Cleared before fetchAd so isAdAvailable is false and a new load
                            // starts instead of the early return.
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                            if (splashListener != null) {
                                splashListener.toNext();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                            if (splashListener != null) {
                                splashListener.toNext();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.show(activity, fullScreenContentCallback);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
            if (splashListener != null) {
                splashListener.toNext();
            }
        }
    }

    /**
     * Like showAdIfAvailable, but calls showSuccess just before showing. When no ad is ready it
     * defers instead of calling toNext. For example: no cached ad, so loadEndShow becomes true and
     * fetchAd runs. onAppOpenAdLoaded then stores the ad, clears the flag and calls
     * showAdIfAvailable, which shows it without a second showSuccess.
     */
    public void showAdAndFetch(android.app.Activity activity, final SplashListener splashListener) {
        // Reset first so a deferred request left over from an earlier call does not fire.
        loadEndShow = false;
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            if (splashListener != null) {
                splashListener.showSuccess();
            }
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                            if (splashListener != null) {
                                splashListener.toNext();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                            if (splashListener != null) {
                                splashListener.toNext();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.show(activity, fullScreenContentCallback);
        } else {
            loadEndShow = true;
            mActivity = activity;
            mSplashListener = splashListener;
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }


    /**
     * Starts a load only when nothing is cached. If an ad is already held, it serves any pending
     * deferred show instead of loading again.
     */
    private void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            Log.d(LOG_TAG, "no need fetchAd.");
            if (loadEndShow) {
                loadEndShow = false;
                showAdIfAvailable(mActivity, mSplashListener);
            }
            return;
        }

        Log.d(LOG_TAG, "fetchAd.");
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        appOpenAd = ad;
                        Log.d(LOG_TAG, "onAppOpenAdLoaded ");
                        if (loadEndShow) {
                            loadEndShow = false;
                            showAdIfAvailable(mActivity, mSplashListener);
                        }
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        Log.d(LOG_TAG, "onAppOpenAdFailedToLoad " + loadAdError.toString());
                        // Handle the error.
                        if (loadEndShow) {
                            loadEndShow = false;
                            if (mSplashListener != null) {
                                mSplashListener.toNext();
                            }
                        }
                    }
                };
        AdRequest request = getAdRequest();
        // Orientation is fixed to portrait. mApplication is null until init runs.
        AppOpenAd.load(mApplication, AD_UNIT_ID, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Check if ad exists and can be shown.
     */
    private boolean isAdAvailable() {
        // Means only that an ad has loaded and has not yet been shown or cleared.
        return appOpenAd != null;
    }
}
