/*
 * Entry points called from the game's JavaScript for ads, statistics and quitting. Ad calls switch
 * to the UI thread with runOnUiThread and delegate to the AdMobUtil singleton, passing a
 * JuHeAdListener. Rewarded results come back through videoSuccess or videoFailed. These switch to
 * the GL thread and evaluate script on window.androidAdapter. Statistics calls log and forward to
 * TDUtil, and every ad and quit call depends on mActivity.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import game.google.admob.AdMobUtil;
import game.google.admob.JuHeAdListener;

import org.cocos2dx.javascript.util.SDKDemoUtils;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JsBridge {
    private String TAG = "qygad_JsBridge";
    private boolean isX5 = false;
    private AppActivity mActivity;
    private boolean canShowBanner = true;
    // 当前是否有视频广告在播放（注意，插屏广告播放中不算！）
    private boolean videoIsShowing = false;

    public JsBridge(AppActivity appActivity) {
        isX5 = false;
        this.mActivity = appActivity;
    }




    /**
     * Runs closeBannerAd on the calling thread, unlike closeBanner, which switches to the UI
     * thread and also calls hideBottomUIMenu.
     */
    void closeCurBanner() {
        AdMobUtil.getInstance().closeBannerAd();
    }


    /////////////////// 视频广告成功的时候调用     ///////////////////
    private void videoSuccess() {
        Log.e(TAG, "videosuccess");
        // Cocos2dxJavascriptJavaBridge.evalString must run on the GL thread where the JS engine
        // lives, so the result is posted there rather than run from the ad callback's thread.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.androidAdapter.videoSuccess();");
            }
        });
    }

    /////////////////// JS调用Java视频广告   ///////////////////
    public void videoAD() {

        Log.d(TAG, "js调用java视频广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success maps to videoSuccess and failure to videoFailed. close is ignored, so JS
                // hears about a rewarded ad only through those two outcomes.
                AdMobUtil.getInstance().showRewardAd(mActivity, new JuHeAdListener() {
                    @Override
                    public void showSuccess() {
                        JsBridge.this.videoSuccess();
                    }

                    @Override
                    public void showFailed() {
                        JsBridge.this.videoFailed();
                    }

                    @Override
                    public void close() {

                    }


                });

            }
        });
    }

    /////////////////// JS调用Java视频广告传Id的方式   ///////////////////
    public void videoAD(int flagId) {
        Log.d(TAG, "js调用java视频广告:" + flagId);
        // Only ids 6666, 6668 and 1 show a real rewarded ad. Any other id, say 5, goes straight to
        // videoSuccess without any ad.
        if (flagId == 6666 || flagId == 6668 || flagId == 1) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMobUtil.getInstance().showRewardAd(mActivity, new JuHeAdListener() {
                        @Override
                        public void showSuccess() {
                            JsBridge.this.videoSuccess();
                        }

                        @Override
                        public void showFailed() {
                            JsBridge.this.videoFailed();
                        }

                        @Override
                        public void close() {

                        }

                    });

                }
            });
        } else {
            // 如果不满足上面情况，直接调用JS的回调方法
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread first, then videoSuccess itself hops to the GL
                    // thread.
                    JsBridge.this.videoSuccess();
                }
            });
        }
    }

    /////////////////// 视频广告失败的时候会调  ///////////////////
    private void videoFailed() {
        Log.e(TAG, "videoFailed");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.androidAdapter.videoFailed();");
                if (AppActivity.gameStatus == 1) {
                    // 如果游戏此时状态时播放中暂停的，那调用弹窗方法后会被自动设置成“暂停”，需要再强制恢复
                    Cocos2dxJavascriptJavaBridge.evalString("cc.audioEngine.resumeAll();");
                }
            }
        });
    }

    /////////////////// JS调用Java 插入广告   ///////////////////
    public void showAD() {
        Log.d(TAG, "JS调Java插屏广告");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only success is forwarded, and showInterstitialSuccess is empty. Failure and
                // close do nothing, so JS gets no callback for interstitials.
                AdMobUtil.getInstance().showInterAd(mActivity, new JuHeAdListener() {
                    @Override
                    public void showSuccess() {
                        JsBridge.this.showInterstitialSuccess();
                    }

                    @Override
                    public void close() {

                    }

                    @Override
                    public void showFailed() {

                    }
                });

            }
        });
    }

    /////////////////// JS调用Java 插入广告传Id的方法  ///////////////////
    public void showAD(int flagId) {
        // flagId is not read here, so this behaves exactly like showAD().
        Log.d(TAG, "JS调Java插屏广告++++id");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AdMobUtil.getInstance().showInterAd(mActivity, new JuHeAdListener() {
                    @Override
                    public void showSuccess() {
                        JsBridge.this.showInterstitialSuccess();
                    }

                    @Override
                    public void close() {

                    }

                    @Override
                    public void showFailed() {

                    }
                });
            }
        });
    }

    /////////////////// JS调退出游戏的方法  ///////////////////
    public void quitgame() {
        // finish followed by System.exit(0) ends the process immediately. exitGame does the same
        // with exit status 1.
        mActivity.finish();
        System.exit(0);
    }

    /////////////////// JS调用Java关闭Banner  ///////////////////
    public void closeBanner() {
        Log.e(TAG, "JS调Java的hideBanner");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKDemoUtils.hideBottomUIMenu(mActivity);
                AdMobUtil.getInstance().closeBannerAd();
            }
        });
    }

    /////////////////// JS调用Java显示Banner  ///////////////////
    public void showBanner() {
        Log.e(TAG, "JS调Java的Banner广告");
        canShowBanner = true;
        if (!canShowBanner) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SDKDemoUtils.hideBottomUIMenu(mActivity);
                // A banner failure is only logged; JS is never told.
                AdMobUtil.getInstance().showBannerAd(mActivity, new JuHeAdListener() {
                    @Override
                    public void showSuccess() {

                    }

                    @Override
                    public void showFailed() {
                        Log.e(TAG, "JS调Java的Banner广告显示失败");
                    }

                    @Override
                    public void close() {

                    }
                });

            }
        });
    }




    /////////////////// JS调用Java判断按钮能否显示  ///////////////////
    public boolean showGGBtn(int type) {
        Log.d(TAG, "JS调Java按钮判断了=====>" + type);
        // Returns true for every type, so JS treats every ad button as showable.
        return true;
    }

    /////////////////// JS调用Java退出游戏  ///////////////////
    public void exitGame() {
        mActivity.finish();
        System.exit(1);
    }


    ///////////////////游戏统计打点///////////////////
    public void tongji(String msg) {
        Log.d(TAG, "JS调Java的统计=====>" + msg);
        // TDUtil.event only writes a log line.
        TDUtil.getInstance().event(msg);
    }

    ///////////////////关卡开始统计///////////////////
    public void tongjiBeginLevel(String level) {
        Log.d(TAG, "onBegin" + level);
        TDUtil.getInstance().onLevelBegin(level);
    }

    ///////////////////关卡完成统计///////////////////
    public void tongjiCompletedLevel(String level) {
        Log.d(TAG, "onCompleted" + level);
        TDUtil.getInstance().onLevelComplete(level);
    }

    ///////////////////关卡失败统计///////////////////
    public void tongjiFailedLevel(String level, String cause) {
        Log.d(TAG, "onFailed" + level + "cause" + cause);
        TDUtil.getInstance().onLevelFailed(level, cause);
    }

    public void tongjiFailedLevel(String level) {
        // Overload for callers without a cause; it passes an empty cause string.
        tongjiFailedLevel(level, "");
    }


    private void showInterstitialSuccess() {

    }


}
