// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent), which no registry serves.
// Logs each call with android.util.Log instead of sending it to Umeng's servers.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static PageMode pageMode = PageMode.AUTO;

    public enum PageMode { AUTO, MANUAL }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
        Log.i(TAG, "setPageCollectionMode " + mode);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getName() + " (page mode " + pageMode + ")");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getName() + " (page mode " + pageMode + ")");
    }
}
