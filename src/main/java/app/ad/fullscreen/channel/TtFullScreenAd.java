/*
 * Plays the SDK's full-screen video ads for a channel and reports each step to JS under the
 * showFullScreenVideo callback. showAd works only while the login manager reports active: it
 * either plays the cached ttAd or sets pendingShow, and in both cases it calls loadAd with the
 * same code id. LoadListener stores each loaded ad in ttAd and calls showAd again when a show is
 * pending. InteractionListener reports click, close, skip and completion, and drops ttAd once the
 * ad it showed has ended.
 */
package app.ad.fullscreen.channel;

import android.app.Activity;
import android.util.Log;

import app.bridge.JsCallbacks;
import app.ad.fullscreen2.AdChannel;
import app.game.sdk.LoginManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 穿山甲TT 全屏广告
 */


public class TtFullScreenAd extends AdChannel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached ad ready to play. Each successful load sets it; close, skip or completion clear it
     * only if it is still the ad that was shown.
     */
    public TTFullScreenVideoAd ttAd ;
    public String logTag = "TT_FullScreenVideo";

    // 展示全屏广告, 没有可用广告时等待加载结果。
    @Override
    public void showAd(String adId) {
        if (PatchProxy.proxy(new Object[]{adId}, this, changeQuickRedirect, false, 763, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // 条件不满足时不展示
        if (!LoginManager.instance().isActive()) return;
        if (ttAd == null) {
            // 暂时没有被缓存的广告, 加载完成后由回调主动调 showAd
            pendingShow = true;
        } else {
            // 显示全屏广告
            ttAd.setFullScreenVideoAdInteractionListener(new InteractionListener());
            ttAd.showFullScreenVideoAd((Activity)MainActivity.appContext);
            // 汇报显示
            if (!PatchProxy.proxy(new Object[0], this, AdChannel.changeQuickRedirect, false, 752, new Class[0],
                    void.class).isSupported) {
                JsCallbacks.invokeCallback("showFullScreenVideo", 1, "{\"msg\":\"show\",\"channel\":" + channelId + "}", false);
            }
            pendingShow = false;

        }
        // Runs on both branches: it loads the first ad when none is cached and otherwise preloads
        // the next one. Trace: with nothing cached, showAd sets pendingShow and loads A; A's load
        // calls showAd, which plays A and loads B; when A closes, ttAd is B, so B stays cached for
        // the next request.
        loadAd(adId);
    }

    public TtFullScreenAd(int chId) { super(chId); }

    // 调用load 向服务器拉广告
    public void loadAd(String codeId){
        if (PatchProxy.proxy(new Object[]{codeId}, this, changeQuickRedirect, false, 762, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        AdSlot ad = new AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize( 500, 500 )
            .setImageAcceptedSize(1080, 1920)
            .setOrientation(TTAdConstant.VERTICAL)
            .build();
        // Each request gets a new LoadListener that carries the code id, so a deferred show reuses
        // the id of the load that delivered the ad.
        TTAdSdk.getAdManager().createAdNative(MainActivity.appContext).loadFullScreenVideoAd(ad, new LoadListener(codeId));
    }

    // 广告交互监听器, 上报点击、关闭、跳过和播放完成
    public class InteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set when showAd creates the listener, just before the show call, so it holds the ad
         * about to play.
         */
        private final TTFullScreenVideoAd shownAd = ttAd;

        @Override
        public void onAdClose() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 765, new Class[0], void.class).isSupported) {
                return;
            }
            // 已经关闭了, 清掉缓存的广告
            if (ttAd == shownAd) ttAd = null;
            // 报个关闭
            if (!PatchProxy.proxy(new Object[0], TtFullScreenAd.this, AdChannel.changeQuickRedirect, false, 753, new Class[0],
                    void.class).isSupported) {
                // Close is the only event in this class sent with the last argument true.
                JsCallbacks.invokeCallback("showFullScreenVideo", 1, "{\"msg\":\"close\",\"channel\":" + channelId + "}", true);
            }
        }

        @Override
        public void onAdVideoBarClick() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 764, new Class[0], void.class).isSupported) {
                return;
            }
            // 广告点击时回调
            if (!PatchProxy.proxy(new Object[0], TtFullScreenAd.this, AdChannel.changeQuickRedirect, false, 750, new Class[0],
                    void.class).isSupported) {
                JsCallbacks.invokeCallback("showFullScreenVideo", 1, "{\"msg\":\"clicked\",\"channel\":" + channelId + "}", false);
            }
        }

        @Override
        public void onSkippedVideo() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 767, new Class[0], void.class).isSupported) {
                return;
            }
            // 已经跳过了, 清掉缓存的广告
            if (ttAd == shownAd) ttAd = null;
            // 报个跳过
            if (!PatchProxy.proxy(new Object[0], TtFullScreenAd.this, AdChannel.changeQuickRedirect, false, 754, new Class[0],
                    void.class).isSupported) {
                JsCallbacks.invokeCallback("showFullScreenVideo", 1, "{\"msg\":\"skip\",\"channel\":" + channelId + "}", false);
            }
        }

        @Override
        public void onVideoComplete() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 766, new Class[0], void.class).isSupported) {
                return;
            }
            if (ttAd == shownAd) ttAd = null;
            if (!PatchProxy.proxy(new Object[0], TtFullScreenAd.this, AdChannel.changeQuickRedirect, false, 755, new Class[0],
                    void.class).isSupported) {
                JsCallbacks.invokeCallback("showFullScreenVideo", 1, "{\"msg\":\"complete\",\"channel\":" + channelId + "}", false);
            }
        }

        /**
         * No report here, because showAd already sent the show message right after the show call.
         */
        @Override
        public void onAdShow() {
        }

    }

    // 广告拉取结果监听器。
    public class LoadListener implements TTAdNative.FullScreenVideoAdListener{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String codeId; // 配置的槽位id, 等待显示时用它再次展示

        // 拉取失败， 可以找tag 看原因
        @Override
        public void onError(int code, String msg) {
            if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 768,
                    new Class[]{int.class, String.class}, void.class).isSupported) {
                return;
            }
            Log.e(logTag, "code: " + code + ", message" + msg);
            if (!PatchProxy.proxy(new Object[]{msg}, TtFullScreenAd.this, AdChannel.changeQuickRedirect, false, 751,
                    new Class[]{String.class}, void.class).isSupported) {
                // JSONObject.quote escapes the message so the payload stays valid JSON, and status
                // 0 marks failure. pendingShow stays set, so a later successful load still shows
                // at once.
                JsCallbacks.invokeCallback("showFullScreenVideo", 0, "{\"errMsg\":" + JSONObject.quote(msg) + ",\"channel\":" + channelId + "}", false);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            if (PatchProxy.proxy(new Object[]{ad}, this, changeQuickRedirect, false, 769,
                    new Class[]{TTFullScreenVideoAd.class}, void.class).isSupported) {
                return;
            }
            // Each load replaces the cached ad, even one that has not been shown yet.
            ttAd = ad;
            if (pendingShow)  {
                // 有等待显示的请求, 显示刚拉到的广告
                showAd(codeId);
            }
        }

        public LoadListener(String cId) { codeId = cId;  }

        /**
         * Showing does not wait for this cache event; the ad is used as soon as it is loaded.
         */
        @Override
        public void onFullScreenVideoCached() { }
    }
}
