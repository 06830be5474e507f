/*
 * Holds the ad unit ids handed to the ad setup and the app version filled in at start, as plain
 * static fields that others read.
 */
package org.cocos2dx.javascript;

/**
 * Ad unit ids and app values shared by the Java side. The ids are Google's published sample ad
 * units; an empty id turns that ad off.
 */
public class Constant {
    // Set by TDUtil.init from the package's versionName.
    public static String APP_VERSION = "";

    /**
     * The app-open ad's id; at launch the logs show a show and then a load with it.
     */
    public static String juHeSplashId = "ca-app-pub-3940256099942544/3419835294";
    public static String juHeInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    public static String juHeRewardVideoId = "ca-app-pub-3940256099942544/5224354917";
    public static String juHeBannerId = "ca-app-pub-3940256099942544/6300978111";
}
