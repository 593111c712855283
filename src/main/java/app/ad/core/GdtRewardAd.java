/*
 * Loads and shows a GDT rewarded video, acting as its own SDK listener. loadAd stores the slot
 * settings and platform 2, then resetAndLoad clears the previous ad's state and starts a fresh
 * ExpressRewardVideoAD load. On success, onAdLoaded extracts the ad's JSON into rawData, runs
 * reportAdInfo (which calls parseRawData here) and passes the ad to AdVideoManager.cacheVideo; on
 * failure, onError discards it. showAd works only after a successful load. Show, click and close
 * callbacks report events, and onVideoComplete or onReward set rewarded, which onClose passes to
 * AdVideoManager.finishVideo.
 */
package app.ad.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import app.util.StringUtil2;
import app.raldetor.AdInfoExtractor;
import app.raldetor.ChannelHelper;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 广点通  激励视频广告 */
public class GdtRewardAd extends AdBase implements ExpressRewardVideoAdListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExpressRewardVideoAD rewardVideoAd;
    /**
     * Boxed flag, false from construction and on every reload; only onAdLoaded sets it true.
     */
    public Boolean loaded = false;
    public int slotIndex;
    /**
     * Always this object, set in loadAd before the SDK listener is registered, and passed to
     * AdVideoManager from the callbacks.
     */
    public GdtRewardAd adInstance;

    @Override
    public void loadAd(String posId, int slotIndex, boolean isReward, boolean silent) {
        if (PatchProxy.proxy(new Object[]{posId, new Integer(slotIndex), new Byte(isReward ? (byte) 1 : (byte) 0), new Byte(silent ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 853, new Class[]{String.class, int.class, boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }
        this.silent = silent;
        this.adInstance = this;
        this.platform = 2;  // 广点通
        this.slotIndex = slotIndex;
        this.posId = posId;
        resetAndLoad();
    }

    /**
     * Every call replaces rewardVideoAd with a new SDK object, so a reload drops the previous ad
     * rather than reusing it.
     */
    private void resetAndLoad() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 854, new Class[0], void.class).isSupported) {
            return;
        }
        // Clears the per-ad state so a reload on the same object does not carry over the last ad's
        // reward, payload or id.
        rewarded = false;
        rawData = null;
        appPkg = "";
        adId = "";
        loadTime = 0L;
        rewardVideoAd = new ExpressRewardVideoAD(ChannelHelper.getInstance().context, posId, this);
        // Reset before loadAD so showAd refuses to show until the new ad's onAdLoaded arrives.
        loaded = false;
        rewardVideoAd.loadAD();
    }

    @Override
    public void onAdLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 856, new Class[0], void.class).isSupported) {
            return;
        }
        loaded = true;
        // rawData must be set before reportAdInfo, which returns early with a local id when it is
        // null.
        rawData = AdInfoExtractor.extractGdtVideoAdJson(rewardVideoAd);
        reportAdInfo();
        // Called after reportAdInfo, so adId already holds the parsed or local id that getAdKey
        // uses.
        AdVideoManager.cacheVideo(adInstance, 2);
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 857, new Class[0], void.class).isSupported) {
            return;
        }
        reportExposure();
    }

    @Override
    public void onExpose() {
    }

    @Override
    public void onClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 858, new Class[0], void.class).isSupported) {
            return;
        }
        AdVideoManager.reportFail(2);
        reportClick();
    }

    @Override
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 859, new Class[0], void.class).isSupported) {
            return;
        }
        reportClose();
        // The close is reported first; rewarded is true only if onVideoComplete or onReward fired
        // since the last reload.
        AdVideoManager.finishVideo(adInstance, 2, rewarded);
    }

    @Override
    public void onError(AdError error) {
        if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 860, new Class[]{AdError.class}, void.class).isSupported) {
            return;
        }
        // Logs the SDK's code and message, then gives the ad up under platform 2.
        Log.w("ad", "GDT rewardVideo: " + String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
        AdVideoManager.discardVideo(adInstance, 2);
    }

    @Override
    public void showAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 855, new Class[0], void.class).isSupported) {
            return;
        }
        // Calls made before loading finishes, or after a reload has started, are ignored without
        // notice.
        if (!loaded || rewardVideoAd == null) {
            return;
        }
        // The cast throws ClassCastException if MainActivity.appContext is not an Activity.
        rewardVideoAd.showAD((Activity) MainActivity.appContext);
    }

    /**
     * Finishing the video grants the reward just as onReward does, so either callback alone is
     * enough.
     */
    @Override
    public void onVideoComplete() {
        rewarded = true;
    }

    @Override
    public void onReward(Map<String, Object> info) {
        rewarded = true;
    }

    @Override
    public String getAdKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 861, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // For example, adId "123" on slot 0 gives "123_0".
        return adId + "_" + slotIndex;
    }

    @Override
    public void parseRawData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 862, new Class[0], void.class).isSupported) {
            return;
        }
        // Anything that is not a JSONObject leaves adId as "", so reportAdInfo assigns a local id.
        if (!(rawData instanceof JSONObject)) {
            return;
        }
        try {
            JSONObject jRawData = (JSONObject) rawData;
            if (jRawData.has("cl")) {
                adId = jRawData.getString("cl");
            }
            if (jRawData.has("ext")) {
                JSONObject ext = jRawData.getJSONObject("ext");
                if (ext.has("packagename")) appPkg = ext.getString("packagename");
                if (ext.has("appname")) appName = ext.getString("appname");
                if (ext.has("pkgsize")) appSize = ext.getString("pkgsize");
                if (ext.has("pkgurl")) appUrl = ext.getString("pkgurl");
                // The icon URL sits at ext.alist."2025".aid.iconurl; if any level is missing,
                // iconUrl keeps its current value.
                if (ext.has("alist")) {
                    JSONObject alist = ext.getJSONObject("alist");
                    if (alist.has("2025")) {
                        JSONObject res2025 = alist.getJSONObject("2025");
                        if (res2025.has("aid")) {
                            JSONObject aid = res2025.getJSONObject("aid");
                            if (aid.has("iconurl")) iconUrl = aid.getString("iconurl");
                        }
                    }
                }
            }
            if (jRawData.has("video")) videoUrl = jRawData.getString("video");
            // The hash is never parsed and is always reported empty.
            videoFileHash = "";
            // When no package name was found, corporation_name is used instead; getString throws
            // if that key is absent, which ends parsing in the catch below.
            if (TextUtils.isEmpty(appPkg)) {
                appPkg = jRawData.getString("corporation_name");
            }
        } catch (JSONException e) {
            // Fields read before the failing key keep their values, so an adId read from "cl" is
            // still reported.
            Log.w("ad", StringUtil2.builder("GDT Video parse Ad error: ").append(e.getMessage()).toString());
        }
    }
}
