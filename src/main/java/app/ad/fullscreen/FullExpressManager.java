/*
 * Keeps at most one full-screen ad in current. show clears the feed ads and closes any current ad,
 * reporting the close. It then builds a new ad for the platform named by
 * ExpressAdManager.nextPlatform, loads its flow through AdJsonConfig and passes it the reward text
 * through update.
 */
package app.ad.fullscreen;

import app.ads.AdJsonConfig;
import app.ad.express.ExpressAdManager;
import app.ads.fullexpress.GdtFullExpressAd;
import app.ads.fullexpress.KsFullExpressAd;
import app.ads.fullexpress.TtFullExpressAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// 全屏模板样式广告的创建与关闭
public class FullExpressManager {
    public static FullExpressAd current;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void show(String coinName, String coinUnit, String coinAmount, String walletAmount, String subtitle, String walletUnit, int mode, String rate) {
        if (PatchProxy.proxy(new Object[]{coinName, coinUnit, coinAmount, walletAmount, subtitle, walletUnit, Integer.valueOf(mode), rate}, null, changeQuickRedirect, true, 723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        ExpressAdManager.clearAds();
        close();
        // close leaves current null, so this branch runs unless close is patched.
        if (current == null) {
            // parseInt throws NumberFormatException if nextPlatform returns something that is not
            // an integer.
            int platform = Integer.parseInt(ExpressAdManager.nextPlatform());
            if (!PatchProxy.proxy(new Object[]{Integer.valueOf(platform)}, null, changeQuickRedirect, true, 722, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                // Only 1, 2 and 20 create an ad; any other value leaves current null, and the
                // return below skips the rest.
                switch (platform) {
                    case 1:
                        current = new TtFullExpressAd();
                        break;
                    case 2:
                        current = new GdtFullExpressAd();
                        break;
                    case 20:
                        current = new KsFullExpressAd();
                        break;
                }
            }
            if (current == null) {
                return;
            }
            AdJsonConfig.parseFullExpressFlow(current);
            current.update(coinName, coinUnit, coinAmount, walletAmount, subtitle, walletUnit, mode, rate);
        }
    }

    public static void close() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 724, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The close is reported before the overlay is removed and the reference dropped; with no
        // current ad nothing is reported.
        if (current != null) {
            current.reportClose();
            current.removeView2();
            current = null;
        }
    }

}
