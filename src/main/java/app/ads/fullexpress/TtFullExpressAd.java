/*
 * Shows a TT native express ad as a full-screen ad, keeping the ad in the shared static
 * ExpressFeedAd.expressAd so a loaded ad is reused. update lets the base class take the coin and
 * wallet values, then renders the cached ad or requests one with 400 and 0 as sizes. A loaded ad
 * is stored, passed to AdInfoExtractor.findAdInfo, and rendered. Rendering is asynchronous: showAd
 * sets the listener and calls render, and only onRenderSuccess adds the rendered view to the
 * container and calls show. removeView2 destroys and clears the shared ad.
 */
package app.ads.fullexpress;

import android.util.Log;
import android.view.View;

import app.ad.express.feed.ExpressFeedAd;
import app.ad.fullscreen.FullExpressAd;
import app.ad.fullscreen.FullExpressManager;
import app.raldetor.AdInfoExtractor;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TtFullExpressAd extends FullExpressAd {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TtFullExpressAd() {
        super(1);
    }

    @Override
    public void removeView2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base class clears its views first; the shared ad is then destroyed and set to null
        // so the next update requests a new one.
        super.removeView2();
        if (ExpressFeedAd.expressAd != null) {
            ExpressFeedAd.expressAd.destroy();
            ExpressFeedAd.expressAd = null;
        }
    }

    @Override
    public void update(String coinName, String coinUnit, String coinValue, String walletAmount, String walletName, String walletUnit, int walletIconType, String walletIconUrl) {
        if (PatchProxy.proxy(new Object[]{coinName, coinUnit, coinValue, walletAmount, walletName, walletUnit, new Integer(walletIconType), walletIconUrl}, this, changeQuickRedirect, false, 741, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.update(coinName, coinUnit, coinValue, walletAmount, walletName, walletUnit, walletIconType, walletIconUrl);
        // A non-null shared ad skips the request, so an ad stored earlier through ExpressFeedAd is
        // rendered again.
        if (ExpressFeedAd.expressAd != null) {
            showAd();
        } else {
            ExpressFeedAd.requestNativeExpressAd(flow, 400, 0, new TTAdNative.NativeExpressAdListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener
                public void onError(int code, String msg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 744, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Both load callbacks cancel the timeout first; unlike the other full-express
                    // ads, this error path logs nothing before reporting.
                    TtFullExpressAd.this.cancelTimeout();
                    TtFullExpressAd.this.reportError(msg);
                }

                @Override // com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 745, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    TtFullExpressAd.this.cancelTimeout();
                    // A null or empty list is reported as an error and leaves the shared ad unset.
                    if (list == null || list.size() == 0) {
                        Log.w("ad", "TT Full Express: onLoadSuccess, but list size is 0!!!");
                        TtFullExpressAd.this.reportError("list size is 0");
                        return;
                    }
                    ExpressFeedAd.expressAd = list.get(0);
                    // The ad is stored first, then findAdInfo runs on it synchronously; its return
                    // value is not used and showAd runs afterwards either way.
                    AdInfoExtractor.findAdInfo(ExpressFeedAd.expressAd);
                    TtFullExpressAd.this.showAd();
                }
            });
        }
    }

    public final void showAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requires ExpressFeedAd.expressAd to be non-null; the result arrives through
        // TtExpressInteractionListener.
        ExpressFeedAd.expressAd.setExpressInteractionListener(new TtExpressInteractionListener());
        ExpressFeedAd.expressAd.render();
    }

    public class TtExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener
        public void onAdClicked(View view, int i) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(i)}, this, changeQuickRedirect, false, 746, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            TtFullExpressAd.this.reportClick();
        }

        @Override // com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener
        public void onAdShow(View view, int i) {
        }

        @Override // com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener
        public void onRenderFail(View view, String msg, int code) {
            if (PatchProxy.proxy(new Object[]{view, msg, new Integer(code)}, this, changeQuickRedirect, false, 747, new Class[]{View.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Closes the full-screen view before reporting the failure message given by the SDK.
            FullExpressManager.close();
            TtFullExpressAd.this.reportError(msg);
        }

        @Override // com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener
        public void onRenderSuccess(View view, float renderWidth, float renderHeight) {
            if (PatchProxy.proxy(new Object[]{view, new Float(renderWidth), new Float(renderHeight)}, this, changeQuickRedirect, false, 748, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The rendered view comes from the callback argument, not from the shared field, so a
            // null view is the only case reported as a render failure here.
            if (view == null) {
                Log.w("ad", "TT Full Express: onRenderSuccess TTExpress.curExpAd == null");
                TtFullExpressAd.this.reportError("onRenderFail");
                return;
            }
            TtFullExpressAd.this.container.addView(view);
            TtFullExpressAd.this.show();
        }
    }
}
