/*
 * Shows a full-screen express ad through the GDT NativeExpressAD2 API, keeping the one ad in the
 * shared static GdtExpressAd.adData so an already loaded ad is reused. update first lets the base
 * class take the coin and wallet values, then either renders the cached ad or loads a new one at
 * 400 by 400 and renders that. Rendering is asynchronous: showAd attaches the listeners and calls
 * render, and only onRenderSuccess adds the ad view to the inherited container and calls show.
 * removeView2 destroys and clears the shared ad, so the next update has to load again. Load and
 * render failures are passed to the base class through reportError.
 */
package app.ads.fullexpress;

import android.util.Log;

import app.ad.express.feed.GdtExpressAd;
import app.ad.fullscreen.FullExpressAd;
import app.ad.fullscreen.FullExpressManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtFullExpressAd extends FullExpressAd {
    /**
     * Robust hot-patch hook; while it is null, every PatchProxy.proxy guard in this class reports
     * unsupported and the original method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public GdtFullExpressAd() {
        super(2);
    }

    @Override
    public void removeView2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 727, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base class clears its own views first; the shared ad is then destroyed and set to
        // null so no later update reuses a destroyed ad.
        super.removeView2();
        if (GdtExpressAd.adData != null) {
            GdtExpressAd.adData.destroy();
            GdtExpressAd.adData = null;
        }
    }

    @Override
    public void update(String coinName, String coinUnit, String coinValue, String walletAmount, String walletName, String walletUnit, int walletIconType, String walletIconUrl) {
        if (PatchProxy.proxy(new Object[]{coinName, coinUnit, coinValue, walletAmount, walletName, walletUnit, new Integer(walletIconType), walletIconUrl}, this, changeQuickRedirect, false, 725, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.update(coinName, coinUnit, coinValue, walletAmount, walletName, walletUnit, walletIconType, walletIconUrl);
        // A non-null shared ad skips loading entirely, so an ad put into GdtExpressAd.adData
        // earlier is rendered without a new request.
        if (GdtExpressAd.adData != null) {
            showAd();
        } else {
            // Both load callbacks call cancelTimeout first, so the timeout is cancelled on failure
            // and on success alike.
            GdtExpressAd.loadExpressAd(flow, 400, 400, new NativeExpressAD2.AdLoadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.qq.e.ads.nativ.express2.NativeExpressAD2.AdLoadListener
                public void onNoAD(AdError adError) {
                    if (PatchProxy.proxy(new Object[]{adError}, this, changeQuickRedirect, false, 728, new Class[]{AdError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    GdtFullExpressAd.this.cancelTimeout();
                    Log.w("ad", "GDT Full Express: " + adError.getErrorMsg() + " | " + adError.getErrorCode());
                    GdtFullExpressAd.this.reportError(adError.getErrorMsg());
                }

                @Override // com.qq.e.ads.nativ.express2.NativeExpressAD2.AdLoadListener
                public void onLoadSuccess(List<NativeExpressADData2> list) {
                    if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 729, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    GdtFullExpressAd.this.cancelTimeout();
                    // Only the first returned ad is used; an empty list is treated as a load
                    // failure rather than leaving adData unset.
                    if (list.size() > 0) {
                        GdtExpressAd.adData = list.get(0);
                        GdtFullExpressAd.this.showAd();
                    } else {
                        Log.w("ad", "GDT Full Express: onLoadSuccess, but adDataList size is 0!!!");
                        GdtFullExpressAd.this.reportError("adDataList size is 0");
                    }
                }
            });
        }
    }

    public final void showAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 726, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requires GdtExpressAd.adData to be non-null; update checks it before the call and the
        // load callback sets it just before.
        GdtExpressAd.adData.setAdEventListener(new GdtAdEventListener());
        GdtExpressAd.adData.setMediaListener(new GdtMediaListener());
        GdtExpressAd.adData.render();
    }

    /**
     * Every video callback is empty, so media events have no effect on the full-screen flow.
     */
    public class GdtMediaListener implements MediaEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.qq.e.ads.nativ.express2.MediaEventListener
        public void onVideoCache() {
        }

        @Override // com.qq.e.ads.nativ.express2.MediaEventListener
        public void onVideoComplete() {
        }

        @Override // com.qq.e.ads.nativ.express2.MediaEventListener
        public void onVideoError() {
        }

        @Override // com.qq.e.ads.nativ.express2.MediaEventListener
        public void onVideoPause() {
        }

        @Override // com.qq.e.ads.nativ.express2.MediaEventListener
        public void onVideoResume() {
        }

        @Override // com.qq.e.ads.nativ.express2.MediaEventListener
        public void onVideoStart() {
        }
    }

    /**
     * Turns render and user events of the shared ad into base-class calls: show on success,
     * reportError on failure, reportClick on click.
     */
    public class GdtAdEventListener implements AdEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.qq.e.ads.nativ.express2.AdEventListener
        public void onExposed() {
        }

        @Override // com.qq.e.ads.nativ.express2.AdEventListener
        public void onRenderFail() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 732, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Log.e("ad", "GDT Express: onRenderFail....");
            // The full-screen view is closed through FullExpressManager before the failure is
            // reported.
            FullExpressManager.close();
            GdtFullExpressAd.this.reportError("onRenderFail");
        }

        @Override // com.qq.e.ads.nativ.express2.AdEventListener
        public void onRenderSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 731, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            NativeExpressADData2 nativeExpressADData2 = GdtExpressAd.adData;
            // The shared ad is read again here because removeView2 may have cleared it while
            // rendering; that case is reported as a render failure.
            if (nativeExpressADData2 == null) {
                Log.w("ad", "GDT Full Express: onRenderSuccess GdtExpress.curExpData == null");
                GdtFullExpressAd.this.reportError("onRenderFail");
                return;
            }
            // The rendered ad view is added to the container before show, so the container is
            // filled when it appears.
            GdtFullExpressAd.this.container.addView(nativeExpressADData2.getAdView());
            GdtFullExpressAd.this.show();
        }

        @Override // com.qq.e.ads.nativ.express2.AdEventListener
        public void onClick() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 730, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            GdtFullExpressAd.this.reportClick();
        }

        @Override // com.qq.e.ads.nativ.express2.AdEventListener
        public void onAdClosed() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 733, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // A close from the ad itself only closes the full-screen view and reports nothing.
            FullExpressManager.close();
        }
    }
}
