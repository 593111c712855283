/*
 * Loads a GDT unified banner view and places it either at the notch height at the top or at the
 * bottom of AdController.contentLayout. It then attaches the view through BannerManager and
 * reports the show right away, without waiting for the SDK's receive callback. The listener turns
 * no-ad into an error callback, a close into BannerManager.dismiss and a click into onClicked.
 */
package app.ads.banner.vendor;

import android.app.Activity;
import android.util.Log;

import app.ads.AdController;
import app.ads.banner.BaseBanner;
import app.ads.banner.BannerManager;
import app.bridge2.GameConfig;
import app.raldetor.ChannelHelper;

import com.dortetix.h5game.MainActivity;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;

public class GdtBanner extends BaseBanner {

    public String logTag = "GDT_Banner";

    public UnifiedBannerView bannerView;

    public GdtBanner(int channel) {
        super(channel);
    }

    @Override
    public void loadBanner(String banner, String position) {
        this.position = position;
        initBanner(banner);
    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    public float yRate = 0;
    private void initBanner(String adId) {
        Activity mActivity = (Activity)MainActivity.appContext;
        String appId = GameConfig.thirdPartyAppId;
        // 创建广告监听回调
        UnifiedBannerADListener listener = new GdtBannerListener();
        // 创建Banner广告组件
        bannerView = new UnifiedBannerView(mActivity, "GDT_APP_ID_PLACEHOLDER", adId, listener);
        // 设置广告轮播时间
        bannerView.setRefresh(0);
        // 加载广告
        bannerView.loadAD();
        if (position.equals("top")) {
            bannerView.setY(ChannelHelper.getInstance().getInt("notchHeight"));
            // The banner height is taken as width / 6.4. For a 1080x1920 layout that is 168.75, so
            // at the top yRate is 168.75/1920 ≈ 0.088, the banner's share of the height.
            yRate = AdController.contentLayout.getWidth() / 6.4f / AdController.contentLayout.getHeight();
        } else {
            // At the bottom, the banner's top goes at 1920 - 168.75 = 1751.25, and yRate is that y
            // over the height, ≈ 0.912.
            bannerView.setY(AdController.contentLayout.getHeight() - AdController.contentLayout.getWidth() / 6.4f);
            yRate = bannerView.getY() / AdController.contentLayout.getHeight();
        }
        BannerManager.attachView(bannerView);

        onShow(yRate);
    }

    public class GdtBannerListener implements UnifiedBannerADListener {
        @Override
        public void onNoAD(com.qq.e.comm.util.AdError adError) {
            String errMsg = adError.getErrorMsg();
            Log.e(logTag, errMsg);
            onError2(errMsg);
        }

        @Override
        public void onADReceive() {

        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADClosed() {
            // Closing the ad removes the view and destroys this banner through the manager.
            BannerManager.dismiss();
        }

        @Override
        public void onADClicked() {
            onClicked();
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADOpenOverlay() {

        }

        @Override
        public void onADCloseOverlay() {

        }
    }
}
