/*
 * Decides on the UI thread whether to show a splash ad; initAds posts it after the SDKs start. It
 * resets SplashScreen.lobbyShown, reads the splash channel, and loads the first splash id of that
 * channel's ad. The ad loads only when the current screen entry's mode is "1" or "3",
 * SplashManager allows showing, and more than the entry's delay has passed since the stored
 * splash_time. In every other case, including an empty channel or no ad, the splash screen is
 * dismissed at once.
 */
package app.ads;

import android.text.TextUtils;

import app.ads.splash.SplashAd;
import app.ads.splash.SplashManager;
import app.core.SplashScreen;
import app.raldetor.ChannelHelper;
import app.raldetor.ScreenConfig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SplashTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SplashTask() {
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 637, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SplashScreen.lobbyShown = false;
        if (!PatchProxy.proxy(new Object[0], null, SplashManager.changeQuickRedirect, true, 805, new Class[0], Void.TYPE).isSupported) {
            String channel = SplashManager.getChannel();
            if (!TextUtils.isEmpty(channel)) {
                int channelId = Integer.parseInt(channel);
                String slotValue = AdSlotConfig.getSlotValue(channelId, "splash");
                // A channel with no splash slot falls back to "1|0".
                if (slotValue == null) {
                    slotValue = "1|0";
                }
                String[] split = slotValue.split("\\|");
                ScreenConfig.Entry currentEntry = ScreenConfig.getInstance().getCurrentEntry();
                long splashTime = ChannelHelper.getInstance().getLong("splash_time");
                if ("3".equals(currentEntry.mode) || "1".equals(currentEntry.mode)) {
                    // delay counts seconds and is scaled to ms for the comparison with
                    // currentTimeMillis; e.g. 5 means 5000 ms must have passed since splash_time.
                    long delayMillis = currentEntry.delay * 1000;
                    if (SplashManager.isShowable() && System.currentTimeMillis() - splashTime > delayMillis) {
                        SplashAd splashAd = SplashManager.createAd(channelId);
                        if (splashAd != null) {
                            splashAd.loadAd(splashAd.splashIds.get(0));
                            split[0].equals("1");
                            // Returning here skips the dismiss below and leaves the splash screen
                            // up while the ad loads.
                            return;
                        }
                    }
                }
            }
            SplashScreen.dismissSplashNow();
        }
    }
}
