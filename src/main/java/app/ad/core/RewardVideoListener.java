/*
 * Receives playback callbacks from the ad SDK for one RewardVideoAd. It forwards show, click and
 * close to the ad's report methods and to AdStats. It also keeps the ad's rewarded flag current:
 * true on completion or reward verification, false on skip or error. onAdClose passes the value of
 * rewarded at close time to AdStats. The barClicked and closed flags set here steer what
 * AppDownloadListener reports later.
 */
package app.ad.core;

import android.util.Log;

import app.raldetor.ChannelHelper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RewardVideoListener implements TTRewardVideoAd.RewardAdInteractionListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final RewardVideoAd ad;

   @Override
   public void onAdShow() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 901, new Class[0], Void.TYPE).isSupported) {
         Log.v("ad", "CSJ video onAdShow");
         this.ad.reportExposure();
      }
   }

   @Override
   public void onAdVideoBarClick() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 902, new Class[0], Void.TYPE).isSupported) {
         Log.w("ad", "CSJ video onAdVideoBarClick");
         // Set before reporting, so that AppDownloadListener.onInstalled can link a later install
         // to this click.
         this.ad.barClicked = true;
         this.ad.reportClick();
         AdStats.onAdClick(1);
      }
   }

   @Override
   public void onAdClose() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 903, new Class[0], Void.TYPE).isSupported) {
         RewardVideoAd current = this.ad;
         // Set first, so that AppDownloadListener stops reporting download finishes once the ad is
         // closed.
         current.closed = true;
         current.reportClose();
         // After loadAd, rootAd is the ad itself, so the same object is passed.
         AdStats.onAdClose(this.ad.rootAd, 1, this.ad.rewarded);
      }
   }

   @Override
   public void onVideoComplete() {
      // Unlike the proxied callbacks, the flag setters here and below skip the PatchProxy check.
      this.ad.rewarded = true;
   }

   @Override
   public void onVideoError() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 904, new Class[0], Void.TYPE).isSupported) {
         Log.w("ad", "CSJ video error: onVideoError");
         ChannelHelper helper = ChannelHelper.getInstance();
         // A supported redirect supplies the boolean directly; otherwise any stored curnetwork of
         // 0 or more passes, and -1 fails.
         PatchProxyResult result = PatchProxy.proxy(new Object[0], helper, ChannelHelper.changeQuickRedirect, false, 1705, new Class[0], Boolean.TYPE);
         // the error is only reported while the stored "curnetwork" value is set
         if(result.isSupported?((Boolean)result.result).booleanValue():helper.getInt("curnetwork") > -1) {
            AdBase current = this.ad;
            if(!PatchProxy.proxy(new Object[0], current, AdBase.changeQuickRedirect, false, 844, new Class[0], Void.TYPE).isSupported) {
               current.reportEvent("8", current.adId, current.platform);
            }
         }

         // Cleared even when no error report is sent, so an error after completion withdraws the
         // reward passed on at close.
         this.ad.rewarded = false;
      }
   }

   @Override
   public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
      this.ad.rewarded = true;
   }

   @Override
   public void onSkippedVideo() {
      // A skip clears rewarded, even after an earlier completion.
      this.ad.rewarded = false;
   }

   public RewardVideoListener(RewardVideoAd ad) {
      this.ad = ad;
   }
}
