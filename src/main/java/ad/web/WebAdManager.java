/*
 * Holds the web ad's shared static state: its views, countdown, position, URLs and showing flag.
 * The listeners, the countdown task, the redirect task and the WebView client all read and write
 * it. parseH5Url fills position and defaultUrl from config, and AdRedirectTask later sets
 * redirectUrl. closeAd tears the ad down: it needs showing true and the countdown finished, then
 * detaches the container and reports the close through a JS callback.
 */
package ad.web;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.JsCallbacks;

public class WebAdManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Milliseconds left before the ad may be closed. AdCountdownTask lowers it, and it must be
     * zero or less for closeAd to act.
     */
    public static int countdownMillis = 0;
    public static RelativeLayout container = null;
    /**
     * Fallback page, used by AdRedirectTask when the server sends an empty redirect URL or JSON
     * that cannot be parsed.
     */
    public static String defaultUrl = "";
    /** The ad position asked of the ad server (mingzhiAd/getMaterial). */
    public static String position = "";
    /**
     * Redirect URL from the ad server; AdWebViewClient logs it next to each finished page URL.
     */
    public static String redirectUrl = "";
    /**
     * True while the ad is on screen. closeAd checks it and clears it, so any later close call
     * does nothing.
     */
    public static boolean showing = false;
    /**
     * Epoch millis when the ad opened; closeAd subtracts it from the current time to get how long
     * the ad was shown.
     */
    public static long openTime = 0;
    public static RelativeLayout.LayoutParams layoutParams = null;
    public static TextView countdownText = null;
    public static ImageView backButton = null;
    public static ImageView skipButton = null;
    public static WebView webView = null;

    public static void parseH5Url(JSONObject paraJSONObject) {
        if (PatchProxy.proxy(new Object[]{paraJSONObject}, null, changeQuickRedirect, true, 938, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            String url = paraJSONObject.getString("h5_url");
            // h5_url is split on commas into "position,default". For example, "a,b" gives position
            // "a" and defaultUrl "b". A missing key leaves both fields unchanged.
            String[] arr = url.split(",");
            // A value with no comma gives fewer than two parts and leaves both fields unchanged.
            if (arr.length < 2) {
                return;
            }
            defaultUrl = arr[1];
            position = arr[0];
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void closeAd() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 936, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!showing) {
            return;
        }
        if (container != null && countdownMillis <= 0) {
            showing = false;
            // Clearing the history makes canGoBack false, which matters the next time
            // AdBackListener checks it.
            webView.clearHistory();
            webView.loadUrl("");
            container.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
            long duration = System.currentTimeMillis() - openTime;
            Log.d("WebAd", "网页广告显示时间：" + duration);
            // success is 1 only if the ad was shown for more than 60000 ms: 75000 ms gives 1,
            // while exactly 60000 ms gives 0.
            JsCallbacks.invokeCallback("openWebAd", 1, "{\"msg\":\"close\",\"channel\":11,\"success\":" + (duration > 60000 ? 1 : 0) + "}", true);
        }
    }
}
