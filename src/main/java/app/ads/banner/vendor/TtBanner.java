/*
 * Loads a bytedance openadsdk express banner in two asynchronous steps. initBanner requests one
 * 320x80 ad; the load listener keeps it as expressAd and renders it; the interaction listener then
 * places and attaches the rendered view. A render success is dropped if BannerManager.loading was
 * cleared in the meantime, and a render failure dismisses the banner.
 */
package app.ads.banner.vendor;

import android.util.Log;
import android.view.View;

import app.ads.AdController;
import app.ads.banner.BaseBanner;
import app.ads.banner.BannerManager;
import app.raldetor.ChannelHelper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dortetix.h5game.MainActivity;

import java.util.List;

public class TtBanner extends BaseBanner {

    public String logTag = "TT_Banner";

    public TTNativeExpressAd expressAd;

    public TtBanner(int channel) {
        super(channel);
    }

    @Override
    public void loadBanner(String banner, String position) {
        this.position = position;
        initBanner(banner);
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    private void initBanner(String adId) {
        Log.w(logTag, "loadBanner" + adId);
        //初始化广告位配置
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(adId)
                .setSupportDeepLink(true) //支持深度链接
                .setExpressViewAcceptedSize(320, 80)
                .setImageAcceptedSize(320, 80)
                .setAdCount(1)    //请求广告数量为1条
                .build();

        //创建TTAdNative对象
        TTAdManager adManager = TTAdSdk.getAdManager();
        // A new TTAdNative is created from MainActivity.appContext for each load.
        TTAdNative mTTAdNative = adManager.createAdNative(MainActivity.appContext);

        //加载广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TtLoadListener(adId));
    }

    public class TtLoadListener implements TTAdNative.NativeExpressAdListener {
        public TtLoadListener(String adId) {
        }

        @Override
        public void onError(int code, String message) {
            Log.e(logTag, "onError: " + code + " | " + message);
            onError2(message);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null or empty result ends here with no callback to the JS side.
            if (ads == null || ads.size() == 0) {
                return;
            }
            expressAd = ads.get(0);
            //设置广告互动监听回调
            expressAd.setExpressInteractionListener(new TtInteractionListener());
            //调用render方法进行广告渲染
            expressAd.render();
        }
    }

    public class TtInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
        @Override
        public void onAdClicked(View view, int type) {
            onClicked();
        }

        @Override
        public void onAdShow(View view, int type) {
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // A failed render removes any attached view and destroys the current banner.
            BannerManager.dismiss();
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // expressAd is null after destroy, so a render that arrives after destruction is
            // ignored.
            if (expressAd == null) {
                return;
            }
            // When loading is false, dismiss ran while this ad was rendering, so the ad is
            // destroyed and dismiss is called instead of attaching it.
            if (!BannerManager.loading) {
                destroy();
                BannerManager.dismiss();
                return;
            }
            // 居中
            float contentWidth = AdController.contentLayout.getWidth();
            float contentHeight = AdController.contentLayout.getHeight();
            float hh = height * AdController.density;
            // Width and height are scaled by AdController.density. For example, 320x80 at density
            // 3 becomes 960x240, so in a 1080-wide layout x = (1080 - 960) * 0.5 = 60.
            float xx = (contentWidth - width * AdController.density) * 0.5f;
            view.setX(xx);

            if (position.equals("top")) {
                view.setY(ChannelHelper.getInstance().getInt("notchHeight"));
                // At the top, the reported rate is the banner's share of the height: 240/1920 =
                // 0.125 in a 1920-high layout.
                onShow(hh / contentHeight);
            } else {
                // At the bottom, the view's top goes at 1920 - 240 = 1680, which reports 1680/1920
                // = 0.875.
                float vy = contentHeight - hh;
                view.setY(vy);
                onShow(vy / contentHeight);
            }
            BannerManager.attachView(view);
        }
    }
}
