/*
 * Shows a GDT splash ad in the container inherited from SplashAd. loadAd does nothing unless
 * LoginManager reports an active session; otherwise it clears SplashScreen.lobbyShown and lets
 * SplashAD fetch and show the ad into the container in one step. The inner listener maps SDK
 * events onto the inherited reporting: presentation reports a show, a click reports a click, and
 * both dismissal and "no ad" report a close and remove the splash view. Each callback first passes
 * through its own PatchProxy check.
 */
package app.ad.splash;

import android.app.Activity;
import android.util.Log;

import app.core.SplashScreen;
import app.ads.splash.SplashAd;
import app.game.sdk.LoginManager;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/** 开屏广告: 广点通 */
public class GdtSplashAd extends SplashAd {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SplashAD splashAd;
    /**
     * Log tag used by the listener callbacks.
     */
    public String tag = "GDT_Splash";

    /**
     * The openScreenAd value goes to SplashAd unchanged.
     */
    public GdtSplashAd(int openScreenAd) {
        super(openScreenAd);
    }

    @Override
    public void loadAd(String posId) {
        if (PatchProxy.proxy(new Object[]{posId}, this, changeQuickRedirect, false, 810, new Class[]{String.class}, void.class).isSupported)
            return;
        else {
            // With no active session, no SDK object is created and this method does not remove the
            // splash view.
            if (!LoginManager.instance().isActive()) {
                return;
            }
            SplashScreen.lobbyShown = false;
            splashAd = new SplashAD((Activity) MainActivity.appContext, posId, new GdtSplashListener());
            // Loading and display happen in this single call, which is why the listener's
            // onADLoaded has nothing to do.
            splashAd.fetchAndShowIn(container);
        }
    }

    /**
     * 开屏监听器
     */
    public class GdtSplashListener implements SplashADListener {
        /**
         * Inner, non-static class, so it can use the outer ad's tag and inherited report and view
         * methods.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onADDismissed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 811, new Class[0], void.class).isSupported) {
                return;
            } else {
                Log.d(tag, "开屏广告关闭");
                reportClose();
                removeSplashView();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            if (PatchProxy.proxy(new Object[]{adError}, this, changeQuickRedirect, false, 812, new Class[]{AdError.class}, void.class).isSupported) {
                return;
            } else {
                Log.e(tag, adError.getErrorMsg());
                // A failed fetch is handled like a dismissal: the same close report and view
                // removal.
                reportClose();
                removeSplashView();
            }
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
        }

        @Override
        public void onADPresent() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 813, new Class[0], void.class).isSupported) {
                return;
            } else {
                Log.d(tag, "广告成功展示时调用，成功展示不等于有效展示（比如广告容器高度不够）");
                // The show is reported here, on presentation, while onADExposure stays empty.
                reportShow();
            }
        }

        @Override
        public void onADClicked() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 814, new Class[0], void.class).isSupported) {
                return;
            } else {
                reportClick();
            }
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 815, new Class[]{long.class}, void.class).isSupported) {
                return;
            } else {
                // The countdown is only logged and does not affect reporting.
                Log.d(tag, "倒计时回调" + millisUntilFinished);
            }
        }

        @Override
        public void onADExposure() {
        }
    }
}
