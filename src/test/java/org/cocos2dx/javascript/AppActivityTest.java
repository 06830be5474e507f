/*
 * Launches AppActivity under Robolectric with the ad classes of StandIn and calls the game's
 * static entry points, checking effects through logs. Each ad load and show is a line under Ads,
 * and the strings sent to the game's JavaScript appear under JS. Ad answers and posted callbacks
 * run only when the main looper idles, so tests idle before checking what follows them.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import game.google.admob.AdMobUtil;
import game.google.admob.SplashListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The app's start and the calls the Cocos game makes through AppActivity's static entry points. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static final String JS = "Cocos2dxJavascriptJavaBridge";
    /**
     * Matches StandIn.TAG; lines read "load <what> <ad unit id>" or "show <what> <ad unit id>".
     */
    private static final String ADS = "Ads";

    private AppActivity activity;

    /**
     * setup() runs create through resume; the idle then delivers the answers to loads started in
     * onCreate, which later steps rely on, e.g. showAD finding an interstitial ready.
     */
    private AppActivity launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Counts lines of a tag that start with prefix, so "show rewarded" matches any unit id after
     * it.
     */
    private static int count(String tag, String prefix) {
        int n = 0;
        for (String msg : logs(tag)) {
            if (msg.startsWith(prefix)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Takes the last child of the content view; the launch test shows there are two.
     */
    private ViewGroup bannerContainer() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * gameStatus is static, so a test setting it to 1 would otherwise carry it into the next.
     */
    @After
    public void tearDown() {
        AppActivity.gameStatus = 0;
    }

    @Test
    public void launch_startsTheGameWithAppOpenAdAndBannerContainer() {
        launch();
        assertTrue(activity.getApplication() instanceof MainApplication);
        assertFalse(MainApplication.debug);
        assertEquals("1.3.5", Constant.APP_VERSION);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        List<String> ads = logs(ADS);
        // The launch ad is shown once, and the next one loads after that show.
        int shown = ads.indexOf("show app open ad " + Constant.juHeSplashId);
        assertTrue(shown >= 0);
        assertEquals(1, count(ADS, "show app open ad"));
        assertTrue(ads.lastIndexOf("load app open ad " + Constant.juHeSplashId) > shown);
    }

    @Test
    public void videoAD_rewardTellsJsVideoSuccess() {
        launch();
        AppActivity.videoAD();
        idle();
        assertEquals(1, count(ADS, "show rewarded"));
        assertEquals(List.of("window.androidAdapter.videoSuccess();"), logs(JS));
    }

    @Test
    public void videoADWithId_playsOnlyForKnownIds() {
        launch();
        // 6668 plays a video and 42 does not, yet both report videoSuccess: two JS calls, one
        // show.
        AppActivity.videoAD(6668);
        idle();
        assertEquals(1, count(ADS, "show rewarded"));
        AppActivity.videoAD(42);
        idle();
        assertEquals(1, count(ADS, "show rewarded"));
        assertEquals(2, count(JS, "window.androidAdapter.videoSuccess();"));
    }

    @Test
    public void videoAD_failedLoadTellsJsVideoFailedAndResumesAudioWhilePlaying() {
        launch();
        // An empty rewarded id makes StandIn fail that load, so no video is ready.
        AdMobUtil.getInstance().initOnMainActivity(activity, Constant.juHeInterstitialId, "", Constant.juHeBannerId);
        idle();
        // While playing, the failure also resumes the game's audio after videoFailed.
        AppActivity.gameStatus = 1;
        AppActivity.videoAD();
        idle();
        assertEquals(0, count(ADS, "show rewarded"));
        assertEquals(List.of("window.androidAdapter.videoFailed();", "cc.audioEngine.resumeAll();"), logs(JS));
    }

    @Test
    public void showAD_showsLoadedInterstitialAndLoadsWhenNoneIsReady() {
        launch();
        // Baseline, since launch has already started interstitial loads.
        int loads = count(ADS, "load interstitial");
        AppActivity.showAD();
        assertEquals(1, count(ADS, "show interstitial"));
        // The shown ad is spent and not yet closed: nothing to show, so a load starts.
        AppActivity.showAD(3);
        assertEquals(1, count(ADS, "show interstitial"));
        assertEquals(loads + 1, count(ADS, "load interstitial"));
        // The idle delivers the first ad's open and close, after which one more load is counted.
        idle();
        assertEquals(loads + 2, count(ADS, "load interstitial"));
        // Interstitials send nothing to the game's JavaScript.
        assertTrue(logs(JS).isEmpty());
    }

    @Test
    public void showBanner_thenCloseBanner() {
        launch();
        AppActivity.showBanner();
        idle();
        // showBanner also hides the navigation bar, read back from the decor view.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertEquals(1, bannerContainer().getChildCount());
        assertEquals(1, count(ADS, "show banner"));
        // closeBanner empties the container at once, with no idle.
        AppActivity.closeBanner();
        assertEquals(0, bannerContainer().getChildCount());
    }

    @Test
    public void stats_logEventsAndLevels() {
        launch();
        AppActivity.tongji("level_5_start");
        AppActivity.tongjiBeginLevel("5");
        AppActivity.tongjiCompletedLevel("5");
        AppActivity.tongjiFailedLevel("6", "time");
        AppActivity.tongjiFailedLevel("7");
        // The level calls log prefix, level and, for failures, "cause" plus the cause, e.g.
        // onFailed7cause when none is given.
        assertEquals(List.of("level_5_start"), logs("qygad"));
        List<String> bridge = logs("qygad_JsBridge");
        assertTrue(bridge.containsAll(List.of("onBegin5", "onCompleted5", "onFailed6causetime", "onFailed7cause")));
    }

    @Test
    public void showGGBtn_isTrue() {
        launch();
        assertTrue(AppActivity.showGGBtn(2));
    }

    @Test
    public void showSplash_showsReadyAdOrFetchesAndGoesOn() {
        launch();
        final int[] toNext = {0};
        SplashListener listener = new SplashListener() {
            @Override
            public void toNext() {
                toNext[0]++;
            }

            @Override
            public void showSuccess() {
            }
        };
        // The ad fetched after the launch ad is ready: it is shown, and toNext follows its close.
        AdMobUtil.getInstance().showSplash(activity, listener);
        assertEquals(2, count(ADS, "show app open ad"));
        assertEquals(0, toNext[0]);
        // Runs just the showed-and-dismissed task that the show posted, so toNext comes after the
        // dismissal.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, toNext[0]);
        // Dismissed, with the next fetch still loading: no ad, so a fetch starts and toNext at once.
        int loads = count(ADS, "load app open ad");
        AdMobUtil.getInstance().showSplash(activity, listener);
        assertEquals(2, toNext[0]);
        assertEquals(2, count(ADS, "show app open ad"));
        assertEquals(loads + 1, count(ADS, "load app open ad"));
        // Runs the answer of the load just started.
        idle();
    }
}
