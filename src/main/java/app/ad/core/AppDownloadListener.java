/*
 * Reacts to download and install callbacks from the ad SDK for one RewardVideoAd. Each stage is
 * reported through that ad's reportEvent under a fixed event code, and the ad's flags keep reports
 * from repeating. Each callback first offers itself to PatchProxy and runs its own body only when
 * no redirect is supported; the nested report steps are offered the same way. The flags are shared
 * with RewardVideoListener, which sets barClicked and closed, and with RewardVideoAd.loadAd, which
 * resets them for each new load.
 */
package app.ad.core;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.update.DownloadHelper;

public class AppDownloadListener implements TTAppDownloadListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final RewardVideoAd ad;

   @Override
   public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
      if(!PatchProxy.proxy(new Object[]{new Long(totalBytes), new Long(currentBytes), fileName, appName}, this, changeQuickRedirect, false, 905, new Class[]{Long.TYPE, Long.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
         // activeReported is set before the report step, so later progress callbacks on the same
         // load skip it even when that step is redirected.
         if(!this.ad.activeReported) {
            RewardVideoAd current = this.ad;
            current.activeReported = true;

            if(!PatchProxy.proxy(new Object[0], current, AdBase.changeQuickRedirect, false, 847, new Class[0], Void.TYPE).isSupported) {
               current.reportEvent("4", current.adId, current.platform);
            }
         }

      }
   }

   @Override
   public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
   }

   @Override
   public void onDownloadFinished(long totalBytes, String fileName, String appName) {
      if(!PatchProxy.proxy(new Object[]{new Long(totalBytes), fileName, appName}, this, changeQuickRedirect, false, 906, new Class[]{Long.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
         // A finish that arrives after the ad was closed is not reported.
         if(!this.ad.closed) {
            if(!this.ad.finishReported) {
               RewardVideoAd current = this.ad;
               current.finishReported = true;
               if(!PatchProxy.proxy(new Object[0], current, AdBase.changeQuickRedirect, false, 848, new Class[0], Void.TYPE).isSupported) {
                  current.reportEvent("5", current.adId, current.platform);
               }
            }

         }
      }
   }

   @Override
   public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
   }

   @Override
   public void onIdle() {
   }

   @Override
   public void onInstalled(String fileName, String appName) {
      if(!PatchProxy.proxy(new Object[]{fileName, appName}, this, changeQuickRedirect, false, 907, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
         // A report needs a bar click since the last install callback, an ad that is still open
         // and a non-empty package name; barClicked is then cleared, so one click yields at most
         // one install report.
         if(this.ad.barClicked && !this.ad.closed && !this.ad.appPkg.equals("")) {
            boolean installed = DownloadHelper.isAppInstalled(this.ad.appPkg);
            this.ad.barClicked = false;
            // Event "7" is sent only when the package is now installed and no finish was reported
            // this round; otherwise "9" is sent. For example, installed true with finishReported
            // true gives "9".
            if(!installed || this.ad.finishReported) {
               AdBase base = this.ad;

               if(!PatchProxy.proxy(new Object[0], base, AdBase.changeQuickRedirect, false, 850, new Class[0], Void.TYPE).isSupported) {
                  base.reportEvent("9", base.adId, base.platform);
               }
            } else {
               RewardVideoAd current = this.ad;
               if(!PatchProxy.proxy(new Object[0], current, AdBase.changeQuickRedirect, false, 849, new Class[0], Void.TYPE).isSupported) {
                  current.reportEvent("7", current.adId, current.platform);
               }
            }

            // Cleared so that the next download can report its finish again.
            this.ad.finishReported = false;
         }

      }
   }

   public AppDownloadListener(RewardVideoAd ad) {
      this.ad = ad;
   }
}
