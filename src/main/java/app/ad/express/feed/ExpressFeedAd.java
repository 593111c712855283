/*
 * Loads, renders and places one template-rendered feed ad from TTAdSdk. show either renders the ad
 * already cached in the static expressAd, or starts load and marks the show as pending.
 * ExpressLoadListener stores the first ad returned and, if a show was pending, calls show again so
 * it takes the render branch. ExpressInteractionListener then centres the rendered view in
 * AdController.contentLayout and hands it to ExpressAdManager, or clears the ads when rendering
 * fails or nothing should be showing. All instances share the cached ad, and destroy is what
 * releases it. A load gives up after three requests counted in retryCount.
 */
package app.ad.express.feed;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.ads.AdController;
import app.ad.express.BaseExpressAd;
import app.ad.express.ExpressAdManager;
import app.raldetor.AdInfoExtractor;

import java.util.List;

public class ExpressFeedAd extends BaseExpressAd {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so a single cached ad serves every instance; only destroy sets it back to null.
     */
    public static TTNativeExpressAd expressAd;
    public String logTag = "TT_Express";

    public ExpressFeedAd(int platform) {
        super(platform);
    }

    public static void requestNativeExpressAd(String codeId, int w, int h, TTAdNative.NativeExpressAdListener listener) {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body; the same guard opens every method in these files.
        if (PatchProxy.proxy(new Object[]{codeId, Integer.valueOf(w), Integer.valueOf(h), listener}, null, changeQuickRedirect, true, 699, new Class[]{String.class, Integer.TYPE, Integer.TYPE, TTAdNative.NativeExpressAdListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only one ad is cached at a time: while one is held no request is sent and the listener
        // is never called.
        if (expressAd != null) {
            return;
        }

        // Asks for exactly one ad; load always passes a view size of 300 by 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(600, 300)
                .setExpressViewAcceptedSize(w, h)
                .build();

        // The result arrives later through listener, not as a return value.
        TTAdSdk.getAdManager().createAdNative(MainActivity.appContext).loadNativeExpressAd(adSlot, listener);
    }

    @Override
    public void show(String codeId, float fps, String alignment, boolean isBottom, int fromTop) {
        if (PatchProxy.proxy(new Object[]{codeId, new Float(fps), alignment, new Byte(isBottom ? (byte) 1 : 0), Integer.valueOf(fromTop)}, this, changeQuickRedirect, false, 701, new Class[]{String.class, Float.TYPE, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Kept on the instance so ExpressLoadListener can replay this same call once an ad
        // arrives, and so onRenderSuccess can place the view.
        this.positionRatio = fps;
        this.alignment = alignment;
        this.isBottom = isBottom;
        this.offset = fromTop;

        // A show that finds no ad resets the retry budget to zero so it gets a full three
        // requests, and marks itself pending for the listener to replay.
        if (expressAd == null) {
            this.retryCount = 0;
            load(codeId, 2);
            this.pendingLoad = true;
        } else {
            this.pendingLoad = false;
            // A new interaction listener is attached before render so the render result reaches
            // onRenderSuccess or onRenderFail.
            expressAd.setExpressInteractionListener(new ExpressInteractionListener());
            expressAd.render();
        }
    }

    @Override
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 702, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    public void load(String codeId, int size) {
        if (PatchProxy.proxy(new Object[]{codeId, Integer.valueOf(size)}, this, changeQuickRedirect, false, 700, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // At three the failure is logged and reported, ExpressAdManager.clearAds runs, and no
        // request is sent.
        if (this.retryCount >= 3) {
            Log.e(this.logTag, "TTExpress加载广告失败，加载数次 " + this.retryCount);
            reportError("TTExpress加载广告失败，加载数次 " + this.retryCount);
            ExpressAdManager.clearAds();
            return;
        }

        Log.e(this.logTag, "loadExpressAd:" + codeId);
        requestNativeExpressAd(codeId, 300, 0, new ExpressLoadListener(codeId));
        // Counted after the request; show resets to 0 and each error 108 comes back here, so the
        // sequence is requests at 0, 1 and 2, then failure at 3.
        this.retryCount++;
    }

    /**
     * Inner class, so reportClick, reportError, reportShow and the placement fields resolve to the
     * enclosing ExpressFeedAd.
     */
    public class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAdClicked(View view, int type) {
            if (PatchProxy.proxy(new Object[]{view, Integer.valueOf(type)}, this, changeQuickRedirect, false, 703, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            reportClick();
        }

        @Override
        public void onAdShow(View view, int type) {
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            if (PatchProxy.proxy(new Object[]{view, msg, Integer.valueOf(code)}, this, changeQuickRedirect, false, 704, new Class[]{View.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // expressAd is not cleared here, so the next show renders the same cached ad again.
            ExpressAdManager.clearAds();
            reportError(msg);
        }

        @Override
        public void onRenderSuccess(View view, float renderWidth, float renderHeight) {
            if (PatchProxy.proxy(new Object[]{view, new Float(renderWidth), new Float(renderHeight)}, this, changeQuickRedirect, false, 705, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
                return;
            }

            // A render that finishes after the ads were hidden is not added; the ads are cleared
            // instead.
            if (!ExpressAdManager.isShowing) {
                ExpressAdManager.clearAds();
                return;
            }

            view.setBackground(MainActivity.appContext.getDrawable(R.drawable.bg_content));

            // Placement uses the content layout's size in pixels at the moment rendering finishes.
            int width = AdController.contentLayout.getWidth();
            int height = AdController.contentLayout.getHeight();
            float density = AdController.density;

            // Render sizes are scaled by density to pixels. With width 1080, renderWidth 300 and
            // density 3, x = (1080 - 900) * 0.5 = 90.
            float fixHeight = renderHeight * density;
            // 水平居中，竖直方向按比例相对顶部或底部摆放
            view.setX((width - renderWidth * density) * 0.5f);
            // With height 2000, positionRatio 0.1 and a 150 px tall view, bottom gives y = 0.9 *
            // 2000 - 150 = 1650, so the view's lower edge sits 200 px above the layout bottom; any
            // other alignment gives y = 200.
            if (alignment.equals("bottom")) {
                view.setY((1.0f - positionRatio) * height - fixHeight - 0.0f);
            } else {
                view.setY(height * positionRatio + 0.0f);
            }

            // The view is handed to ExpressAdManager before the show is reported.
            ExpressAdManager.addAdView(view);

            reportShow();
        }
    }

    public class ExpressLoadListener implements TTAdNative.NativeExpressAdListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Kept so a retry and the replayed show use the same slot id as the first request.
         */
        public String codeId;

        public ExpressLoadListener(String codeId) {
            this.codeId = codeId;
        }

        @Override
        public void onError(int code, String msg) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 706, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }

            Log.e(logTag, "loadNativeExpressAd error:" + code + ", " + msg);

            // 错误码 108 时重新请求，其余错误直接上报
            if (code == 108) {
                // The retry goes through load, so it counts toward the three-request limit and the
                // show stays pending.
                load(this.codeId, 2);
            } else {
                reportError(msg);
                ExpressAdManager.clearAds();
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 707, new Class[]{List.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null or empty list does nothing.
            if (list != null && list.size() != 0) {
                // An ad already cached by another load is kept; the newer one is released.
                if (expressAd != null) {
                    list.get(0).destroy();
                    return;
                }
                expressAd = list.get(0);
                AdInfoExtractor.findAdInfo(expressAd);

                // Set only by a show that found no ad; it is cleared before the replay, and the
                // replay now finds expressAd set and renders.
                if (pendingLoad) {
                    pendingLoad = false;
                    show(this.codeId, positionRatio, alignment, isBottom, offset);
                }

            }
        }
    }
}
