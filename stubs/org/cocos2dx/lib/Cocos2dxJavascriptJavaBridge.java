/*
 * Stand-in for the Cocos engine's Java-to-JS bridge. There is no JS engine here, so evalString
 * logs the script it is handed: a run shows what the game is told.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.d(TAG, value);
    }
}
