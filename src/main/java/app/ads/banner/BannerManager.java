/*
 * Shows one banner ad at a time. show takes the next channel from AdController.rewardIds in
 * round-robin order, gets the cached vendor banner for that channel and starts a load; dismiss
 * removes the attached view and destroys the current banner. This static state is shared with the
 * vendor classes, which call attachView once their view is placed and read loading to drop renders
 * that finish after a dismiss.
 */
package app.ads.banner;

import android.text.TextUtils;
import android.view.View;

import app.ads.AdController;
import app.ads.AdJsonConfig;
import app.ads.banner.vendor.GdtBanner;
import app.ads.banner.vendor.TtBanner;
import app.bridge.JsCallbacks;
import app.game.sdk.LoginManager;

import java.util.HashMap;
import java.util.Map;

public class BannerManager {

    public static BaseBanner current;
    public static Map<Integer, BaseBanner> bannerCache = new HashMap<>();

    public static View container;
    public static boolean loading = false;
    public static int rotationIndex = 0;

    public static void show(String position) {
        loading = true;

        LoginManager.instance().hideBanner(current);

        String channel = getNetworkChannel();
        if (TextUtils.isEmpty(channel)) {
            JsCallbacks.invokeCallback("showBanner", 0, "没有配置此平台广告序列", false);
            return;
        }
        // A channel entry that is not numeric makes parseInt throw NumberFormatException.
        int channelInt = Integer.parseInt(channel);

        BaseBanner banner = getBanner(channelInt);
        if (banner == null) {
            JsCallbacks.invokeCallback("showBanner", 0, "没有配置此平台广告序列", false);
            return;
        }
        current = banner;
        // Only the first configured ad id is loaded.
        current.loadBanner(banner.banners.get(0), position);
    }

    public static void dismiss() {
        loading = false;
        if (container != null) {
            AdController.contentLayout.removeView(container);
            container = null;
        }
        if (current != null) {
            current.destroy();
            current = null;
        }
    }

    public static View attachView(View view) {
        AdController.contentLayout.addView(view);
        container = view;
        return view;
    }

    // 按顺序轮流取配置的平台序列中的下一项
    private static String getNetworkChannel() {
        String[] rewardIds = AdController.rewardIds;
        String channel = "";
        if (rewardIds != null) {
            if (rewardIds.length > 0) {
                // The modulo keeps the index in range. With {"2","1"}, successive calls return
                // "2", "1", "2" as the index runs 0, 1, 0. A null or empty array yields "".
                rotationIndex = rotationIndex % rewardIds.length;
                channel = rewardIds[rotationIndex];
                rotationIndex = rotationIndex + 1;
                return channel;
            }
        }
        return channel;
    }

    /**
     * Channel 1 maps to TtBanner, 2 maps to GdtBanner, and any other number gives null.
     * AdJsonConfig.getBanner runs only when a channel's banner is first created.
     */
    private static BaseBanner getBanner(int channelInt) {
        BaseBanner banner = bannerCache.get(channelInt);

        if (banner == null) {
            switch (channelInt) {
                case 1:
                    banner = new TtBanner(1);
                    break;
                case 2:
                    banner = new GdtBanner(2);
                    break;
            }
            if (banner != null) {
                AdJsonConfig.getBanner(banner);
                bannerCache.put(channelInt, banner);
            }
        }
        return banner;
    }
}
