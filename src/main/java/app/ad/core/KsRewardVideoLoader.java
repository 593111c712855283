/*
 * Loads, caches and shows a KS reward video; one object serves as both the load listener and the
 * playback listener. loadAd records posId, position and platform 20, clears per-load state and
 * asks KsAdSDK for an ad. onRewardVideoAdLoad keeps the first ad, extracts and reports its info,
 * and hands this loader to AdVideoManager to cache or discard. parseRawData fills the AdBase
 * fields from that JSON. showAd registers the playback callbacks, which report exposure, click and
 * close and finish the video with the rewarded flag set by onRewardVerify.
 */
package app.ad.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.raldetor.AdInfoExtractor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class KsRewardVideoLoader extends AdBase implements KsLoadManager.RewardVideoAdListener, KsRewardVideoAd.RewardAdInteractionListener {

    /**
     * Robust patch hook read by the PatchProxy.proxy checks at the top of the patched methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Slot number from loadAd, appended to adId to form the ad key.
     */
    public int position;

    public KsRewardVideoAd rewardVideoAd;

    @Override
    public void loadAd(String posId,int position,boolean hint,boolean silent) {
        if (PatchProxy.proxy(new Object[]{posId, new Integer(position), new Byte(hint?(byte)1:(byte)0), new Byte(silent?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 865, new Class[]{String.class, int.class, boolean.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        this.silent = silent;
        // The callbacks below pass the same code 20 to AdVideoManager.
        platform = 20;
        this.position = position;
        this.posId = posId;
        loadRewardVideo();

    }

    private void loadRewardVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 866, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Resets the flags so that no state from an earlier ad carries into this load.
        loadTime = 0L;
        rewarded = false;
        rawData = null;
        // posId must be numeric; otherwise Long.parseLong throws NumberFormatException out of
        // loadAd and no request is sent.
        KsScene scene = new KsScene.Builder(Long.parseLong(this.posId)).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, this);
    }

    @Override
    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 871, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only the first ad is kept; a null or empty list ends this load as failed.
        if (list != null && list.size() > 0) {
            rewardVideoAd = list.get(0);
            rawData = AdInfoExtractor.getKsAdInfo(rewardVideoAd);
            reportAdInfo();
            // Passes this loader itself, so AdVideoManager later calls back into showAd and the
            // other members here.
            AdVideoManager.cacheVideo(this,20);
        } else {
            AdVideoManager.discardVideo(this,20);
        }
    }

    @Override
    public String getAdKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 868, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // For example, adId "123" and position 2 give "123_2". adId only changes when parseRawData
        // finds an accountId.
        return adId + "_"+position;
    }

    @Override
    public void parseRawData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 869, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Any other rawData, including null, leaves every field unchanged.
        if (rawData instanceof JSONObject) {

            try {
                JSONArray ads = ((JSONObject) rawData).getJSONArray("adInfo");

                // Only the first entry is read; an empty array throws JSONException, which the
                // catch below swallows, leaving any fields already set.
                JSONObject adInfo = (JSONObject) ads.get(0);
                JSONObject adBaseInfo = adInfo.getJSONObject("adBaseInfo");
                if(adBaseInfo.has("accountId")) {
                    adId = adBaseInfo.getString("accountId");
                }
                if(adBaseInfo.has("appPackageName")) {
                    this.appPkg = adBaseInfo.getString("appPackageName");
                }

                if(adBaseInfo.has("appName")) {
                    this.appName = adBaseInfo.getString("appName");
                }
                // appSize is always set to "0"; the JSON is never read for a size.
                appSize = "0";
                if(adBaseInfo.has("appIconUrl")) {
                    this.iconUrl = adBaseInfo.getString("appIconUrl");
                }


                if(adInfo.has("adConversionInfo")) {
                    JSONObject adConversionInfo = adInfo.getJSONObject("adConversionInfo");
                    if (adConversionInfo.has("h5Type")) {
                        int h5Type = adConversionInfo.getInt("h5Type");
                        // When h5Type is 3, productName replaces appPackageName. If productName is
                        // missing, getString throws, and appUrl, videoUrl and videoFileHash are
                        // then not updated.
                        if (h5Type == 3) {
                            appPkg = adBaseInfo.getString("productName");
                        }
                    }

                    if (adConversionInfo.has("appDownloadUrl")) {
                        this.appUrl = adConversionInfo.getString("appDownloadUrl");
                    }
                }

                if(adInfo.has("adMaterialInfo")) {
                    JSONObject adMaterialInfo = adInfo.getJSONObject("adMaterialInfo");
                    if(adMaterialInfo.has("materialFeature")) {

                        JSONArray materialFeature = adMaterialInfo.getJSONArray("materialFeature");
                        // Only the first material is used, and only its URL is read.
                        JSONObject material = (JSONObject) materialFeature.get(0);
                        if(material.has("materialUrl")) {
                            this.videoUrl = material.getString("materialUrl");

                        }

                    }
                }
                // This is reached only when no JSONException occurs earlier.
                videoFileHash = "";

            } catch (JSONException e) {
                // malformed ad info is ignored
            }

        }

    }

    @Override
    public void showAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 867, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // If the ad is missing or no longer enabled, nothing is shown and AdVideoManager gets no
        // callback.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            rewardVideoAd.setRewardAdInteractionListener(this);
            // Stays null in portrait; a landscape config is built only when the app's current
            // orientation is landscape.
            KsVideoPlayConfig playConfig = null;
            if(MainActivity.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                playConfig = new KsVideoPlayConfig.Builder().showLandscape(true).build();
            }
            // appContext must actually be an Activity, or this cast throws ClassCastException.
            rewardVideoAd.showRewardVideoAd((Activity) MainActivity.appContext, playConfig);
        }
    }

    @Override
    public void onAdClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 872, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        AdVideoManager.reportFail(20);
        reportClick();
    }

    @Override
    public void onPageDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 873, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        reportClose();
        // rewarded is true only if onRewardVerify ran after the latest onVideoPlayStart.
        AdVideoManager.finishVideo(this,20,rewarded);
    }

    @Override
    public void onVideoPlayError(int code,int extra) {
        if (PatchProxy.proxy(new Object[]{new Integer(code),new Integer(extra)}, this, changeQuickRedirect, false, 874, new Class[]{int.class,int.class}, Void.TYPE).isSupported) {
            return;
        }

        Log.w("ad", "KS rewardVideo: "+code+", VideoPlayError: "+extra);
        // A playback error discards the ad the same way a failed load does.
        AdVideoManager.discardVideo(this,20);
    }

    @Override
    public void onVideoPlayStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 875, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Clears any earlier verification so that the reward counts only for this playback.
        rewarded = false;
        reportExposure();
    }

    @Override
    public void onVideoPlayEnd() {

    }

    @Override
    public void onRewardVerify() {
        // This method has no patch check; the flag it sets is read in onPageDismiss.
        rewarded = true;
    }

    @Override
    public void onError(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code),msg}, this, changeQuickRedirect, false, 870, new Class[]{int.class,String.class}, Void.TYPE).isSupported) {
            return;
        }

        Log.w("ad", "KS rewardVideo: "+code+", "+msg);
        AdVideoManager.discardVideo(this,20);
    }

}
