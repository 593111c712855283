/*
 * Loads and shows express-template interstitial ads from a second ad SDK, caching one ad per ad
 * id. showAd takes a cached ad out of adCache and renders it, or else sets the inherited
 * pendingShow flag, and in both cases starts a new load. LoadCallback stores each loaded ad,
 * destroying any ad it replaces, and calls showAd again if a show is pending. ExpressListener
 * shows the ad once rendering succeeds and destroys it on dismiss or on render failure.
 */
package app.ads.interaction;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import app.ad.interaction.InteractionAdChannel;
import app.game.sdk.LoginManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 穿山甲插屏广告
 */
public class TtInteractionAd extends InteractionAdChannel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, TTNativeExpressAd> adCache = new HashMap<>();
    public String tag = "TT_Interaction";

    public TtInteractionAd(int type) {
        super(type);
    }

    /**
     * 显示插屏广告
     *
     * @param adId 广告id
     */
    @Override
    public void showAd(String adId) {
        // When an installed patch supports this method, PatchProxy runs it instead and the body is
        // skipped; the same guard opens most methods below.
        if (PatchProxy.proxy(new Object[]{adId}, this, changeQuickRedirect, false, 791, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        TTNativeExpressAd ad = adCache.get(adId);
        if (ad == null) {
            pendingShow = true;
        } else {
            // Removing the ad means each loaded ad is rendered at most once; the next showAd for
            // this id needs a newly loaded one.
            ad = adCache.remove(adId);
            ad.setExpressInteractionListener(new ExpressListener(ad));
            // The ad is displayed later, in ExpressListener.onRenderSuccess, so reportShow is sent
            // only for ads that render.
            ad.render();
            pendingShow = false;
        }
        loadAd(adId);
    }

    /**
     * 加载插屏广告
     * @param adId 广告id
     */
    public void loadAd(String adId) {
        if (PatchProxy.proxy(new Object[]{adId}, this, changeQuickRedirect, false, 790, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Requests one ad per call, with an express view size of 350 by 500 and an image size of
        // 640 by 320. There is no in-flight guard, so each call starts its own request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 500)
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdSdk.getAdManager().createAdNative(MainActivity.appContext).loadInteractionExpressAd(adSlot, new LoadCallback(adId));
    }

    public class LoadCallback implements TTAdNative.NativeExpressAdListener
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String posId;

        public LoadCallback(String posId) {
            this.posId = posId;
        }

        @Override
        public void onError(int i, String s) {
            if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 795, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            Log.e(tag, "onError: " + i + " | " + s);
            reportError(s);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 796, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            // An empty or null result is ignored without reporting an error, and pendingShow is
            // left as it was.
            if (list == null || list.size() == 0) return;
            // Only the first ad is used, matching setAdCount(1); the unshown ad that put replaces
            // for this id, if any, is destroyed.
            TTNativeExpressAd old = adCache.put(posId, list.get(0));
            if (old != null) old.destroy();
            // With pendingShow set, showAd now finds this ad, renders it and starts one more load
            // to refill the cache.
            if (pendingShow) {
                showAd(posId);
            }
        }
    }

    public class ExpressListener implements TTNativeExpressAd.AdInteractionListener
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TTNativeExpressAd ad;

        public ExpressListener(TTNativeExpressAd ad) {
            this.ad = ad;
        }

        @Override
        public void onAdDismiss() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 792, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The ad was already taken out of adCache by showAd, so this destroy is its last use.
            ad.destroy();
            reportClose();
        }

        @Override
        public void onAdClicked(View view, int i) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(i)}, this, changeQuickRedirect, false, 793, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            reportClick();
        }

        @Override
        public void onAdShow(View view, int i) {
        }

        @Override
        public void onRenderFail(View view, String s, int i) {
            // A failed render destroys the ad without any report, and pendingShow stays cleared,
            // so nothing shows until the next showAd.
            ad.destroy();
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (PatchProxy.proxy(new Object[]{view, new Float(width), new Float(height)}, this, changeQuickRedirect, false, 794, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // When the login session is inactive the rendered ad is neither shown nor destroyed
            // here.
            if (!LoginManager.instance().isActive()) return;
            ad.showInteractionExpressAd((Activity) MainActivity.appContext);
            reportShow();
        }
    }

}
