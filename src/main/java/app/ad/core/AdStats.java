package app.ad.core;

import app.bridge2.NativeBridge;

import com.meituan.robust.ChangeQuickRedirect;

/** The reward video's reports for the platforms that call it (TT): AdVideoManager's reporting. */
public class AdStats {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** The ad to show was already used or never came: the round ends without a reward. */
    public static void onNoAdToShow() {
        NativeBridge.getInstance().reportRewardVideo(AdVideoManager.currentPlatform, 2, 0);
    }

    public static void onAdClick(int platform) {
        AdVideoManager.reportFail(platform);
    }

    public static void onAdClose(AdBase ad, int platform, boolean rewarded) {
        AdVideoManager.finishVideo(ad, platform, rewarded);
    }
}
