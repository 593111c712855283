/*
 * Shows a GDT native express ad for the express-ad manager. load asks the SDK for one 300×300 ad,
 * but only if none is already held, and the loaded ad is kept in a static field shared by every
 * instance. show renders the held ad; if none is held, it starts a load and marks the show as
 * pending so the load callback replays it. The inner listeners connect SDK events to the
 * base-class reports: a successful render places the view in the content layout through the
 * manager, and a render failure or a close clears all ads.
 */
package app.ad.express.feed;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import app.ad.express.BaseExpressAd;
import app.ad.express.ExpressAdManager;
import app.ads.AdController;
import app.game.sdk.LoginManager;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtExpressAd extends BaseExpressAd {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The loader in flight; it is set to null after each load result.
     */
    public static NativeExpressAD2 expressAd;
    /**
     * The single loaded ad, held until destroy. Being static, it is shared across instances and
     * survives between shows.
     */
    public static NativeExpressADData2 adData;

    public GdtExpressAd(int channel) {
        super(channel);
    }

    /**
     * Does nothing while an ad is already held, so repeated shows do not stack requests. Otherwise
     * it builds a new loader for each request and asks for exactly one ad.
     */
    public static void loadExpressAd(String posId, int width, int height, final NativeExpressAD2.AdLoadListener loadListener) {
        if (PatchProxy.isSupport(new Object[]{posId, new Integer(width), new Integer(height), loadListener}, null, changeQuickRedirect, true, 679, new Class[]{String.class, Integer.TYPE, Integer.TYPE, NativeExpressAD2.AdLoadListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{posId, new Integer(width), new Integer(height), loadListener}, null, changeQuickRedirect, true, 679, new Class[]{String.class, Integer.TYPE, Integer.TYPE, NativeExpressAD2.AdLoadListener.class}, Void.TYPE);
            return;
        }

        // Already loaded
        if (adData != null) {
            return;
        }

        // Load
        expressAd = new NativeExpressAD2((Activity) MainActivity.appContext, posId, loadListener);
        expressAd.setAdSize(width, height);
        expressAd.loadAd(1);
    }

    /**
     * A non-static inner class, so its callbacks reach the outer ad's reportError, pendingLoad and
     * stored show fields.
     */
    public class GdtLoadListener implements NativeExpressAD2.AdLoadListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onNoAD(AdError adError) {
            if (PatchProxy.isSupport(new Object[]{adError}, this, changeQuickRedirect, false, 688, new Class[]{AdError.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{adError}, this, changeQuickRedirect, false, 688, new Class[]{AdError.class}, Void.TYPE);
                return;
            }
            // Reports the failure to JS and drops the loader; pendingLoad is left as it was.
            Log.w("ad", "GDT Express: " + adError.getErrorMsg() + " | " + adError.getErrorCode());
            reportError(adError.getErrorMsg());
            expressAd = null;
        }

        @Override
        public void onLoadSuccess(List<NativeExpressADData2> list) {
            if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 687, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[]{list}, this, changeQuickRedirect, false, 687, new Class[]{List.class}, Void.TYPE);
                return;
            }
            if (list.size() > 0) {
                // An ad already held from another load is kept; the newer one is released.
                if (adData != null) {
                    // A second load can finish while an ad is already held; the new ad is
                    // destroyed and the held one is kept.
                    list.get(0).destroy();
                    expressAd = null;
                    return;
                }
                adData = list.get(0);

                // 如果要播放的时候没有预加载好，则现在播
                if (pendingLoad) {
                    pendingLoad = false;
                    // Replays the stored show. The empty position id is not used, because adData
                    // is now set and show goes straight to render.
                    show("", positionRatio, alignment, isBottom, offset);
                }

            } else {
                Log.w("ad", "GDT Express: onLoadSuccess, but adDataList size is 0!!!");
            }
            // The loader is released after every result, whether an ad arrived or the list was
            // empty.
            expressAd = null;
        }
    }

    /**
     * Listens to events from a rendered ad; it is attached in show just before render.
     */
    public class GdtAdListener implements AdEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 683, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 683, new Class[0], Void.TYPE);
            } else {
                reportClick();
            }
        }

        /**
         * Left empty; the show report is sent from onRenderSuccess instead.
         */
        @Override
        public void onExposed() {
        }

        @Override
        public void onRenderFail() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 685, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 685, new Class[0], Void.TYPE);
                return;
            }
            Log.e("ad", "GDT Express: onRenderFail....");
            ExpressAdManager.clearAds();
            reportError("onRenderFail");
        }

        @Override
        public void onRenderSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 684, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 684, new Class[0], Void.TYPE);
                return;
            }
            // If clearAds ran while the ad was rendering, the result is dropped and the ad is torn
            // down again.
            if (!ExpressAdManager.isShowing) {
                ExpressAdManager.clearAds();
                return;
            }

            int w = AdController.contentLayout.getWidth();
            int h = AdController.contentLayout.getHeight();
            // 300 matches the 300×300 ad size requested in load. With w=1080 and density 3, x =
            // (1080 − 900) / 2 = 90.
            int height = 300;
            View view = adData.getAdView();
            view.setBackground(MainActivity.appContext.getDrawable(R.mipmap.image_express_bg));
            view.setX((w - (300f * AdController.density)) * 0.5f);
            // alignment must not be null. With "bottom", y = (1 − positionRatio)·h − 300·density,
            // which puts the view's bottom edge positionRatio·h above the layout's bottom;
            // otherwise the top edge sits at positionRatio·h.
            if (alignment.equals("bottom")) {
                view.setY((1 - positionRatio) * h - (height * AdController.density) - (0));
            } else {
                view.setY((positionRatio * h) + (0));
            }

            ExpressAdManager.addAdView(view);
            reportShow();
        }

        @Override
        public void onAdClosed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 686, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 686, new Class[0], Void.TYPE);
            } else {
                ExpressAdManager.clearAds();
            }
        }
    }

    /**
     * All video events are ignored; the listener is set only because render is called with one in
     * place.
     */
    public class GdtMediaListener implements MediaEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onVideoResume() {

        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoError() {

        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoCache() {

        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 682, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 682, new Class[0], Void.TYPE);
        } else {
            // Releases the shared ad, so the next show must load a fresh one. An in-flight loader
            // is not touched.
            if (adData != null) {
                adData.destroy();
                adData = null;
            }
        }
    }

    @Override
    public void show(String posId, float positionRatio, String alignment, boolean isBottom, int offset) {
        if (PatchProxy.isSupport(new Object[]{posId, new Float(positionRatio), alignment, new Byte(isBottom ? (byte) 1 : (byte) 0), new Integer(offset)}, this, changeQuickRedirect, false, 681, new Class[]{String.class, Float.TYPE, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{posId, new Float(positionRatio), alignment, new Byte(isBottom ? (byte) 1 : (byte) 0), new Integer(offset)}, this, changeQuickRedirect, false, 681, new Class[]{String.class, Float.TYPE, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.positionRatio = positionRatio;
        this.alignment = alignment;
        this.isBottom = isBottom;
        this.offset = offset;
        // With an ad in hand, listeners are attached before render, so onRenderSuccess can place
        // the view. Without one, a load starts and the show is deferred.
        if (adData != null) {
            adData.setAdEventListener(new GdtAdListener());
            adData.setMediaListener(new GdtMediaListener());
            adData.render();
        } else {
            load(posId, 1);
            // Set after load returns, which is before the asynchronous result can arrive. If load
            // returned early, the flag stays set and no callback clears it.
            pendingLoad = true;
        }
    }

    @Override
    public void load(String posId, int type) {
        if (PatchProxy.isSupport(new Object[]{posId, new Integer(type)}, this, changeQuickRedirect, false, 680, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{posId, new Integer(type)}, this, changeQuickRedirect, false, 680, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // No request is made unless LoginManager reports the session as active, and in that case
        // nothing is reported to JS.
        if (!LoginManager.instance().isActive()) {
            return;
        }
        loadExpressAd(posId, 300, 300, new GdtLoadListener());
    }
}
