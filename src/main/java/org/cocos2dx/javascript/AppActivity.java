/*
 * Runs the Cocos game. In onCreate it builds the JsBridge, starts TDUtil and AdMob with ids from
 * Constant, and shows the launch app-open ad. The static methods are what the game's reflection
 * calls reach, and each forwards to the one bridge, so none works before onCreate has set it.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import game.google.admob.AdMobUtil;
import game.google.admob.SplashListener;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity that runs the Cocos game. The game calls Java only through static
 * methods (jsb.reflection.callStaticMethod), so each public JsBridge method has a static entry
 * point here that forwards to the bridge.
 */
public class AppActivity extends Cocos2dxActivity {
    // 1 while the game plays.
    public static int gameStatus = 0;

    /**
     * Static so the static entry points can reach it; each onCreate replaces it with a bridge on
     * the new activity.
     */
    private static JsBridge jsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsBridge = new JsBridge(this);
        TDUtil.getInstance().init(this);
        AdMobUtil.getInstance().initOnMainActivity(this, Constant.juHeInterstitialId,
                Constant.juHeRewardVideoId, Constant.juHeBannerId);
        // The launch app-open ad; the game is already running behind it.
        AdMobUtil.getInstance().showSplashAndFetch(this, new SplashListener() {
            @Override
            public void toNext() {

            }

            @Override
            public void showSuccess() {

            }
        });
    }

    public static void videoAD() {
        jsBridge.videoAD();
    }

    /**
     * Whether an id plays is up to the bridge; the test shows 6668 plays and 42 does not.
     */
    public static void videoAD(int flagId) {
        jsBridge.videoAD(flagId);
    }

    public static void showAD() {
        jsBridge.showAD();
    }

    public static void showAD(int flagId) {
        jsBridge.showAD(flagId);
    }

    public static void quitgame() {
        jsBridge.quitgame();
    }

    public static void closeBanner() {
        jsBridge.closeBanner();
    }

    public static void showBanner() {
        jsBridge.showBanner();
    }

    public static boolean showGGBtn(int type) {
        return jsBridge.showGGBtn(type);
    }

    public static void exitGame() {
        jsBridge.exitGame();
    }

    public static void tongji(String msg) {
        jsBridge.tongji(msg);
    }

    public static void tongjiBeginLevel(String level) {
        jsBridge.tongjiBeginLevel(level);
    }

    public static void tongjiCompletedLevel(String level) {
        jsBridge.tongjiCompletedLevel(level);
    }

    /**
     * Two overloads, since the reflection call picks a method by its exact signature; the game can
     * call with or without a cause.
     */
    public static void tongjiFailedLevel(String level, String cause) {
        jsBridge.tongjiFailedLevel(level, cause);
    }

    public static void tongjiFailedLevel(String level) {
        jsBridge.tongjiFailedLevel(level);
    }
}
