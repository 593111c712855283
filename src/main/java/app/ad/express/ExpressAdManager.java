/*
 * Chooses which platform shows the next express ad, keeps one cached ad object per platform, and
 * tracks the views it adds to the shared content layout. showAd closes any fullscreen express and
 * any current ad, then takes the next platform id in round-robin order and looks up or creates
 * that platform's ad. It picks a position id from the ad's flow or bottom list and calls show.
 * isShowing, currentAd and adViews are shared with the platform classes: their render callbacks
 * check isShowing and add views through addAdView, and clearAds undoes all of it.
 */
package app.ad.express;

import android.text.TextUtils;
import android.view.View;

import app.ad.express.feed.ExpressFeedAd;
import app.ad.express.feed.GdtExpressAd;
import app.ad.express.feed.KsExpressAd;
import app.ad.express.feed.NoopExpressAd;
import app.ad.express.feed.NullExpressAd;
import app.ad.fullscreen.FullExpressManager;
import app.ads.AdController;
import app.ads.AdJsonConfig;
import app.bridge.JsCallbacks;
import app.game.sdk.LoginManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExpressAdManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keyed by platform id, so each platform's ad object is created and configured once and then
     * reused on every later show.
     */
    public static Map<Integer, BaseExpressAd> adCache = new HashMap<>();
    /**
     * Only views added through addAdView are listed here, so clearAds removes exactly those views
     * from contentLayout and nothing else.
     */
    public static ArrayList<View> adViews = new ArrayList<>();
    public static BaseExpressAd currentAd;

    /**
     * Set true by showAd and false by clearAds. Render callbacks that finish after clearAds see
     * false and drop their result.
     */
    public static volatile boolean isShowing = false;
    public static int rotationIndex = 0;

    public static void showAd(float width, float height, String alignment, int posId, int adType) {
        if (PatchProxy.isSupport(new Object[]{new Float(width), new Float(height), alignment, new Integer(posId), new Integer(adType)}, null, changeQuickRedirect, true, 676, new Class[]{Float.TYPE, Float.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Float(width), new Float(height), alignment, new Integer(posId), new Integer(adType)}, null, changeQuickRedirect, true, 676, new Class[]{Float.TYPE, Float.TYPE, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        FullExpressManager.close();

        // Check if is showing
        if (currentAd != null) {
            // Tears down the previous ad, its views and its callback before the new one starts.
            clearAds();
        }
        isShowing = true;

        // Next platform to show
        String platformStr = nextPlatform();
        if (TextUtils.isEmpty(platformStr)) {
            JsCallbacks.invokeCallback("showExpress",
                    0,
                    "没有配置此平台广告序列",
                    false);
            return;
        }

        // Show
        int platform = Integer.parseInt(platformStr);
        BaseExpressAd ad = getAdInstance(platform);
        // Null is returned for any id other than 1, 2, 5, 10 or 20.
        if (ad == null) {
            JsCallbacks.invokeCallback("showExpress",
                    0,
                    "没有配置此平台广告序列",
                    false);
            return;
        }
        currentAd = ad;
        // Position ids above 10 index the bottom list starting from 11, and the rest index the
        // flow list starting from 1. The index is clamped into range: posId 13 with two bottom ids
        // gives 2, clamped to 1, and posId 0 gives -1, clamped to 0. An empty list returns with no
        // callback sent.
        if (posId > 10) {
            int fui = posId - 11;
            int urlCount = currentAd.bottomUrls.size();
            if (urlCount <= 0) {
                return;
            }
            fui = Math.min(urlCount - 1, Math.max(0, fui));
            // The width/height ratio is passed as positionRatio, and adType is passed in the
            // offset slot.
            currentAd.show(currentAd.bottomUrls.get(fui), width / height, alignment, true, adType);
        } else {
            int fui = posId - 1;
            int urlCount = currentAd.flowUrls.size();
            if (urlCount <= 0) {
                return;
            }
            fui = Math.min(urlCount - 1, Math.max(0, fui));
            currentAd.show(currentAd.flowUrls.get(fui), width / height, alignment, false, adType);
        }
    }

    private static BaseExpressAd getAdInstance(int platform) {
        if (PatchProxy.isSupport(new Object[]{new Integer(platform)}, null, changeQuickRedirect, true, 673, new Class[]{Integer.TYPE}, BaseExpressAd.class)) {
            return (BaseExpressAd) PatchProxy.accessDispatch(new Object[]{new Integer(platform)}, null, changeQuickRedirect, true, 673, new Class[]{Integer.TYPE}, BaseExpressAd.class);
        }

        BaseExpressAd ad = adCache.get(platform);

        if (ad == null) {
            switch (platform) {
                case 1:
                    ad = new ExpressFeedAd(1);
                    break;

                case 2:
                    ad = new GdtExpressAd(2);
                    break;

                case 5:
                    ad = new NullExpressAd(5);
                    break;

                case 10:
                    ad = new NoopExpressAd(10);
                    break;

                case 20:
                    ad = new KsExpressAd(20);
                    break;
            }

            // Load config
            if (ad != null) {
                // Configuration is read only once, when the instance is first created, and the
                // instance is cached only if it could be created.
                AdJsonConfig.parseAdConfig(ad);
                adCache.put(platform, ad);
            }
        }
        return ad;
    }

    /**
     * Rotates through AdController.interstitialIds. With ["1","2"] the calls return "1", "2",
     * "1"... Taking the modulo before reading keeps the index in range even if the array has
     * become shorter since the last call.
     */
    public static String nextPlatform() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 678, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 678, new Class[0], String.class);
        }
        String[] adsMatrix = AdController.interstitialIds;
        if (adsMatrix != null && adsMatrix.length > 0) {
            rotationIndex %= adsMatrix.length;
            return adsMatrix[rotationIndex++];
        }
        return "";
    }

    /**
     * Adds the view to the screen and records it so clearAds can remove it; the same view is
     * returned.
     */
    public static View addAdView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 672, new Class[]{View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 672, new Class[]{View.class}, View.class);
        }
        AdController.contentLayout.addView(view);
        adViews.add(view);
        return view;
    }

    public static void clearAds() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 677, new Class[0], Void.TYPE);
            return;
        }
        // isShowing is cleared first, so any render callback still in flight refuses to attach its
        // view.
        isShowing = false;
        while (adViews.size() > 0) {
            // Always removes index 0 until the list is empty, so views leave in the order they
            // were added.
            AdController.contentLayout.removeView(adViews.remove(0));
        }
        if (currentAd != null) {
            // The callback is cancelled before destroy, and currentAd is nulled afterwards so the
            // next showAd starts from nothing.
            currentAd.removeCallback();
            currentAd.destroy();
            currentAd = null;
        }
    }
}
