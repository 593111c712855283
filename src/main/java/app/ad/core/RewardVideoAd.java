/*
 * Wraps one rewarded-video slot of the ad SDK as an AdBase. loadAd resets the per-load state and
 * asks the SDK for a video, with CsjRewardVideoListener as the load callback. initTTRewardVideo
 * attaches RewardVideoListener and AppDownloadListener to the loaded TTRewardVideoAd, and those
 * listeners write the flags declared here. parseRawData fills the app and media fields from
 * rawData, and showAd plays the stored video once or reports that none is ready. Each method first
 * offers itself to PatchProxy and runs its own body only when no redirect is supported.
 */
package app.ad.core;

import android.app.Activity;
import android.util.Log;

import app.bridge2.NativeBridge;
import app.util.StringUtil2;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAd extends AdBase {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Set to this in loadAd; showAd and RewardVideoListener.onAdClose hand it to AdStats.
    */
   public RewardVideoAd rootAd;
   public TTAdNative adNative;
   /**
    * Per-load flags read and written by the two listeners, all reset to false in loadAd before
    * each request.
    */
   public boolean activeReported;
   public boolean barClicked;
   public boolean closed;
   public boolean finishReported;
   /**
    * Second part of the key built by getAdKey.
    */
   public int slotType;
   /**
    * showAd clears this after one show, so a second show without a new load takes the no-ad
    * branch.
    */
   public TTRewardVideoAd rewardVideoAd;

   @Override
   public String getAdKey() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 896, new Class[0], String.class);
      // Joins adId and slotType with an underscore; for example, adId "12" and slotType 1 give
      // "12_1", so the same ad in two slot types gets two keys.
      return result.isSupported?(String)result.result:this.adId + "_" + this.slotType;
   }

   @Override
   public void loadAd(String posId, int slotType, boolean flag, boolean silent) {
      // The booleans are boxed as Byte 1 or 0 for the proxy arguments, matched by Boolean.TYPE in
      // the type array.
      if(!PatchProxy.proxy(new Object[]{posId, new Integer(slotType), new Byte(flag ? (byte)1 : (byte)0), new Byte(silent ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 892, new Class[]{String.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
         this.adNative = TTAdSdk.getAdManager().createAdNative(MainActivity.appContext);
         this.slotType = slotType;
         this.rootAd = this;
         // The same platform value 1 is passed to AdStats by RewardVideoListener.
         this.platform = 1;
         this.silent = silent;
         this.posId = posId;
         // The reset and the request form a separately proxied step, so a redirect can replace
         // them while the fields set above stay.
         if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 893, new Class[0], Void.TYPE).isSupported) {
            // Clearing the flags before the request keeps flags left from the previous load from
            // blocking the reports of the next one.
            this.loadTime = 0L;
            this.rewarded = false;
            this.rawData = null;
            this.activeReported = false;
            this.finishReported = false;
            this.barClicked = false;
            this.closed = false;
            AdSlot slot = (new AdSlot.Builder()).setCodeId(this.posId).setOrientation(2).build();
            this.adNative.loadRewardVideoAd(slot, new CsjRewardVideoListener(this));
         }

      }
   }

   /** Sets the play and download listeners on the loaded ad, before it is handed to AdVideoManager. */
   public void initTTRewardVideo() {
      // Needs rewardVideoAd to be set already; on null both calls throw NullPointerException.
      this.rewardVideoAd.setRewardAdInteractionListener(new RewardVideoListener(this));
      this.rewardVideoAd.setDownloadListener(new AppDownloadListener(this));
   }

   @Override
   public void parseRawData() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 897, new Class[0], Void.TYPE).isSupported) {
         Object data = this.rawData;
         // Any other type of rawData, including null, leaves the fields untouched.
         if(data instanceof JSONObject) {
            try {
               JSONObject json = (JSONObject)data;
               // Accepts two layouts. A flat object with ad_id must also hold package_name and
               // app_name, and the size, URLs and hash are reset. A nested
               // open_ad_sdk_download_extra.material_meta object has each field copied only if
               // present, so absent ones keep their earlier values.
               if(json.has("ad_id")) {
                  this.adId = json.getString("ad_id");
                  this.appPkg = json.getString("package_name");
                  this.appName = json.getString("app_name");
                  this.appSize = "0";
                  this.appUrl = "";
                  this.iconUrl = "";
                  this.videoUrl = "";
                  this.videoFileHash = "";
               } else if(json.has("open_ad_sdk_download_extra")) {
                  // A missing material_meta throws JSONException, which is caught below.
                  JSONObject meta = json.getJSONObject("open_ad_sdk_download_extra").getJSONObject("material_meta");
                  if(meta.has("ad_id")) {
                     this.adId = meta.getString("ad_id");
                  }
                  if(meta.has("app")) {
                     JSONObject app = meta.getJSONObject("app");
                     if(app.has("package_name")) {
                        this.appPkg = app.getString("package_name");
                     }
                     if(app.has("app_name")) {
                        this.appName = app.getString("app_name");
                     }
                     if(app.has("app_size")) {
                        // app_size is read as an int and stored as its decimal string.
                        this.appSize = "" + app.getInt("app_size");
                     }
                     if(app.has("download_url")) {
                        this.appUrl = app.getString("download_url");
                     }
                  }
                  if(meta.has("icon")) {
                     JSONObject icon = meta.getJSONObject("icon");
                     if(icon.has("url")) {
                        this.iconUrl = icon.getString("url");
                     }
                  }
                  if(meta.has("video")) {
                     JSONObject video = meta.getJSONObject("video");
                     if(video.has("video_url")) {
                        this.videoUrl = video.getString("video_url");
                     }
                     if(video.has("file_hash")) {
                        this.videoFileHash = video.getString("file_hash");
                     }
                  }
               }
            } catch (JSONException e) {
               // On failure the fields set before the failing key keep their new values.
               Log.w("ad", StringUtil2.newBuilder("CSJ Video parse Ad error: ").append(e.getMessage()).toString());
            }
         }
      }
   }

   @Override
   public void showAd() {
      if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 895, new Class[0], Void.TYPE).isSupported) {
         if(this.rewardVideoAd != null) {
            this.rewardVideoAd.showRewardVideoAd((Activity)MainActivity.appContext);
            // Cleared after the show call so the same video object is never shown twice.
            this.rewardVideoAd = null;
         } else {
            AdBase root = this.rootAd;
            // Inline body of an AdStats step: silent loads send the platform with 2 and 0 to
            // NativeBridge, and other loads go to AdStats.onNoAdToShow.
            if(!PatchProxy.proxy(new Object[]{root}, null, AdStats.changeQuickRedirect, true, 919, new Class[]{AdBase.class}, Void.TYPE).isSupported) {
               if(root.silent) {
                  NativeBridge.getInstance().notifyAdResult(root.platform, 2, 0);
               } else {
                  AdStats.onNoAdToShow();
               }
            }
         }

      }
   }
}
