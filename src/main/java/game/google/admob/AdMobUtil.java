/*
 * Wraps Google Mobile Ads behind one shared instance: initOnApplication initializes the SDK, in
 * debug mode registers the current device as a test device, and hands the app-open ad id to
 * AppOpenManager. initOnMainActivity must come before any show call, since it stores the activity
 * and ad unit ids, attaches the banner container and starts loading the interstitial and rewarded
 * ads. Rewarded and interstitial ads are reloaded after each close. Results reach callers through
 * the JuHeAdListener passed to each show call, held in fields until the ad finishes, and splash
 * calls are forwarded to AppOpenManager on the UI thread.
 */
package game.google.admob;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * class name：AdMobUtil
 * describe：广告 init 管理类
 */
public class AdMobUtil {
    private static AdMobUtil mAdMobUtil;

    private AdMobUtil() {
    }

    /**
     * Created on first call and then kept in the static field, which nothing here clears.
     */
    public static AdMobUtil getInstance() {
        if (mAdMobUtil == null) {
            mAdMobUtil = new AdMobUtil();
        }
        return mAdMobUtil;
    }

    private boolean isDebug = true;

    private String mInterAdId = "", mRewardAdId = "", mBannerAdId = "", mSplashAdId = "";
    /**
     * Each holds the listener of the pending show until a terminal callback clears it; a new show
     * call replaces it.
     */
    private JuHeAdListener mRewardAdListener, mInterListener;
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardAd;
    private FrameLayout view_root_banner;
    /**
     * Set only by a successful load and reset at the start of each load, so it is false while a
     * request is in flight.
     */
    private boolean rewardAdLoaded = false;//是否加载完成
    /**
     * Set when a reward show is requested before an ad is ready; the load callback consumes it to
     * show the ad or to report failure.
     */
    private boolean loadEndShowReward = false;//是否准备好就播放广告
    private AdView mAdView;
    private Activity mActivity;

    public void initOnApplication(Application instance, boolean isDebug, String splashAd) {
        this.mSplashAdId = splashAd;
        this.isDebug = isDebug;
        MobileAds.initialize(instance, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        if (isDebug) {//测试
            String androidId = Settings.Secure
                    .getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Hashes ANDROID_ID to uppercase hex MD5 and registers it as the only test device, so
            // requests from this device get test ads.
            final String deviceId = md5(androidId).toUpperCase();
            Log.e("DeviceId", deviceId + "ddddd");
            List<String> testDeviceIds = Arrays.asList(deviceId);
            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            //测试广告
            AdRequest adRequest = new AdRequest.Builder().build();
            adRequest.isTestDevice(instance);
        }
        // The app-open ad id goes to AppOpenManager whether or not debug mode is on.
        AppOpenManager.getInstance().init(instance, splashAd);
    }

    public void initOnMainActivity(Activity activity, String InterAdId, String RewardAdId, String BannerAdId) {
        this.mActivity = activity;
        this.mInterAdId = InterAdId;
        this.mRewardAdId = RewardAdId;
        this.mBannerAdId = BannerAdId;

        // The banner container must exist before showBannerAd, which adds views to it without a
        // null check.
        initBannerView();
        loadInterAd();
        loadRewardAd();
    }

    private void initBannerView() {
        // Full width, content height, pinned to the top centre; addContentView lays it over the
        // activity's existing content.
        FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        view_root_banner = new FrameLayout(mActivity);
        view_root_banner.bringToFront();
        bannerLayoutParams.topMargin = 0;
        bannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mActivity.addContentView(view_root_banner, bannerLayoutParams);
    }

    private void loadRewardAd() {
        // A fresh RewardedAd is created per load, so an ad that has been shown is not shown again.
        mRewardAd = new RewardedAd(mActivity, mRewardAdId);
        rewardAdLoaded = false;
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                rewardAdLoaded = true;
                // A show request made while loading is served here as soon as the ad arrives.
                if (loadEndShowReward) {
                    loadEndShowReward = false;
                    reallyShowRewardAd(mActivity);
                }
            }

            // Failure is reported only when a show is waiting; a background preload that fails
            // just leaves rewardAdLoaded false, and the next showRewardAd starts another load.
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                if (loadEndShowReward) {
                    loadEndShowReward = false;
                    if (mRewardAdListener != null) {
                        mRewardAdListener.showFailed();
                        mRewardAdListener = null;
                    }
                    Toast.makeText(mActivity, "Show Ad Failed:" + errorCode, Toast.LENGTH_SHORT).show();
                }
            }
        };
        mRewardAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * 激励广告
     */
    public void showRewardAd(Activity instance, final JuHeAdListener listener) {
        mRewardAdListener = listener;
        // If any of the three checks fails, the show is deferred: the request is marked and a new
        // load starts, replacing mRewardAd even if a load is already running.
        if (mRewardAd == null || !rewardAdLoaded || !mRewardAd.isLoaded()) {
            loadEndShowReward = true;
            loadRewardAd();
        } else {
            reallyShowRewardAd(instance);
        }
    }

    /**
     * Expects mRewardAd to be loaded; both callers reach it only after a load has reported
     * success.
     */
    private void reallyShowRewardAd(Activity instance) {
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(RewardItem reward) {
                //激励广告播放成功的回调
                if (mRewardAdListener != null) {
                    // The listener is kept after the reward so that onRewardedAdClosed can still
                    // call close on it.
                    mRewardAdListener.showSuccess();
                }
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                if (mRewardAdListener != null) {
                    mRewardAdListener.showFailed();
                    mRewardAdListener = null;
                }
                Toast.makeText(mActivity, "Show Ad Failed:" + errorCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedAdClosed() {
                if (mRewardAdListener != null) {
                    mRewardAdListener.close();
                }
                // Reloading after every close keeps an ad ready for the next showRewardAd.
                loadRewardAd();
            }
        };
        mRewardAd.show(instance, adCallback);
    }

    private void loadInterAd() {
        // With an empty id nothing loads, and every showInterAd reports showFailed.
        if (!TextUtils.isEmpty(mInterAdId)) {
            // The InterstitialAd and its listener are built once and reused; later calls only
            // request another ad.
            if (mInterstitialAd == null) {
                mInterstitialAd = new InterstitialAd(mActivity);
                mInterstitialAd.setAdUnitId(mInterAdId);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on an ad.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.
                        if (mInterListener != null) {
                            mInterListener.close();
                            mInterListener = null;
                        }
                        // Reloading after close prepares the next interstitial; the listener was
                        // already cleared, so the next load cannot call a stale one.
                        loadInterAd();
                    }
                });
            }
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * 插屏广告
     */
    public void showInterAd(Activity instance, final JuHeAdListener listener) {
        // Runs on the UI thread, so the caller may be on any thread; the listener is stored before
        // the check so onAdClosed can reach it.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterListener = listener;
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    if (mInterListener != null) {
                        mInterListener.showFailed();
                        mInterListener = null;
                    }
                    // A load already in progress is left to finish rather than started again.
                    if (mInterstitialAd == null || !mInterstitialAd.isLoading()) {
                        loadInterAd();
                    }
                }
            }
        });
    }

    public void showBannerAd(final Activity instance, final JuHeAdListener juHeAdListener) {
        // Each call creates and adds another AdView to the container; earlier ones stay until
        // closeBannerAd removes all of them.
        mAdView = new AdView(instance);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(mBannerAdId);
        view_root_banner.addView(mAdView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Code to be executed when an ad request fails.
                Log.e("AdMobUtil", errorCode.toString());
                // The banner listener is captured per call rather than stored in a field, and it
                // is not cleared after a failure.
                if (juHeAdListener != null) {
                    juHeAdListener.showFailed();
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    public void closeBannerAd() {
        if (view_root_banner != null) {
            // Only detaches the views; mAdView still references the last banner.
            view_root_banner.removeAllViews();
        }
    }


    /* 字符串进行MD5加密 */
    private static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            // getBytes uses the platform default charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255, and the padding keeps two
                // digits: byte 0x0A gives "a", then "0a", so the 16 digest bytes give 32 hex
                // characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    public void showSplash(final Activity activity, final SplashListener event) {
        // Posts to the UI thread so AppOpenManager is called there whatever thread the caller is
        // on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppOpenManager.getInstance().showAdIfAvailable(activity, event);
            }
        });
    }

    public void showSplashAndFetch(final Activity activity, final SplashListener event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same UI-thread hop as showSplash, but calls AppOpenManager's showAdAndFetch
                // instead.
                AppOpenManager.getInstance().showAdAndFetch(activity, event);
            }
        });
    }

}
