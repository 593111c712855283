/*
 * Loads a Pangle (TTAdSdk) splash ad and places its view in the container inherited from SplashAd.
 * loadAd builds an AdSlot for the position id and asks the SDK to load it with a 3000 ms timeout,
 * with TtSplashLoadListener receiving the result. On error, timeout or a null ad, that listener
 * removes the splash view; on success, it adds the ad's view and attaches
 * TtSplashInteractionListener. That second listener reports shows and clicks, and on skip or the
 * end of the countdown it removes the view and reports a close. Unlike the GDT splash, there is no
 * login check, and load failures remove the view without reporting a close.
 */
package app.ad.splash;

import android.util.Log;
import android.view.View;

import app.ads.splash.SplashAd;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** 开屏广告: 穿山甲 */
public class TtSplashAd extends SplashAd {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Log tag used by the load error callback.
     */
    public String tag = "TT_Splash";

    public TtSplashAd(int openScreenAd) {
        super(openScreenAd);
    }

    @Override
    public void loadAd(String posId) {
        if (PatchProxy.proxy(new Object[]{posId}, this, changeQuickRedirect, false, 825, new Class[]{String.class}, void.class).isSupported)
            return;
        else {
            // Asks for a 1080×1920 image with deep links allowed.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920).build();
            TTAdSdk.getAdManager().createAdNative(MainActivity.appContext)
                    .loadSplashAd(adSlot, new TtSplashLoadListener(), 3000);
        }
    }

    public class TtSplashLoadListener implements TTAdNative.SplashAdListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onError(int code, String err) {
            if (PatchProxy.proxy(new Object[]{new Integer(code), err}, this, changeQuickRedirect, false, 830, new Class[]{int.class, String.class}, void.class).isSupported) {
                return;
            } else {
                Log.e(tag, "onError: " + code + " | " + err);
                // The view is removed but no close is reported.
                removeSplashView();
            }
        }

        @Override
        public void onTimeout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 831, new Class[0], void.class).isSupported) {
                return;
            } else {
                removeSplashView();
            }
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {
            if (PatchProxy.proxy(new Object[]{ad}, this, changeQuickRedirect, false, 832, new Class[]{TTSplashAd.class}, void.class).isSupported) {
                return;
            } else {
                // A null ad is treated like a failed load.
                if (null == ad) {
                    removeSplashView();
                    return;
                }
                // If any step throws, the exception is dropped and the remaining steps are
                // skipped, so the interaction listener may never be attached.
                try {
                    View adView = ad.getSplashView();
                    container.addView(adView);
                    // The listener is attached after the view is added; only its skip and
                    // time-over callbacks remove the splash view once the ad is on screen.
                    ad.setSplashInteractionListener(new TtSplashInteractionListener());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 开屏广告监听
     */
    public class TtSplashInteractionListener implements TTSplashAd.AdInteractionListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAdClicked(View view, int type) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 826, new Class[]{View.class, int.class}, void.class).isSupported) {
                return;
            } else {
                reportClick();
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(type)}, this, changeQuickRedirect, false, 827, new Class[]{View.class, int.class}, void.class).isSupported) {
                return;
            } else {
                reportShow();
            }
        }

        @Override
        public void onAdSkip() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 828, new Class[0], void.class).isSupported) {
                return;
            } else {
                // The view is removed before the close is reported, the reverse of the GDT
                // dismissal order.
                removeSplashView();
                reportClose();
            }
        }

        @Override
        public void onAdTimeOver() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 829, new Class[0], void.class).isSupported) {
                return;
            } else {
                // The natural end of the countdown is handled exactly like a skip.
                removeSplashView();
                reportClose();
            }
        }
    }
}
