/*
 * Base class for ads that report their lifecycle to the game's logging layer. A subclass sets
 * platform and rawData, then calls reportAdInfo, which clears the per-ad metadata and calls the
 * subclass's parseRawData to fill adId and the app/video fields. If there is no raw data or no id,
 * a local "localad"-prefixed id is assigned and nothing is sent; otherwise the metadata and load
 * event "1" are reported. Exposure, click and close then send events "2", "3" and "10" through
 * reportEvent, which skips null and local ids. Each method first asks PatchProxy whether a hot
 * patch takes over the call, and returns early if so.
 */
package app.ad.core;

import android.text.TextUtils;

import app.util.StringUtil2;
import app.game.sdk.LogConfig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** 广告上报基类 */
public abstract class AdBase {
    /**
     * Redirect slot consulted by every PatchProxy.proxy call below; when the call is not
     * redirected, isSupported is false and the method body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Numeric platform id passed with every report; subclasses here set 2 (GdtRewardAd) or 10
     * (DirectAd).
     */
    public int platform;
    /**
     * SDK payload for the current ad; null makes reportAdInfo fall back to a local id.
     */
    public Object rawData;

    public String posId;
    public String adId;
    public boolean silent;
    public long loadTime;
    /**
     * Set by subclasses when the user earns the reward, and read when the ad closes.
     */
    public boolean rewarded;
    /**
     * Filled by parseRawData; reportAdInfo resets each one to "" first so values from a previous
     * ad on the same object are not reported again.
     */
    public String videoUrl, videoFileHash, appPkg, iconUrl, appUrl, appName, appSize;

    /**
     * Default does nothing; subclasses that load through an SDK override it.
     */
    public void loadAd(String posId, int slotIndex, boolean isReward, boolean silent) {}

    public abstract String getAdKey();

    public abstract void showAd();

    /**
     * For example, adId "abc" with event "3" is forwarded, while a null adId or "localad" plus a
     * timestamp sends nothing.
     */
    public final void reportEvent(String eventCode, String adId, int platform) {
        if (PatchProxy.proxy(new Object[]{eventCode, adId, new Integer(platform)}, this, changeQuickRedirect, false, 851,
                new Class[]{String.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        // ids with this prefix are generated locally and are not reported
        if (adId != null && !adId.startsWith("localad")) {
            LogConfig.reportAdEvent(platform, adId, eventCode);
        }
    }

    public void reportExposure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 843, new Class[0], void.class).isSupported) {
            return;
        }
        reportEvent("2", adId, platform);
        AdVideoManager.enabled = true;
    }

    public void reportClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 846, new Class[0], void.class).isSupported) {
            return;
        }
        reportEvent("3", adId, platform);
    }

    public void reportClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 845, new Class[0], void.class).isSupported) {
            return;
        }
        reportEvent("10", adId, platform);
    }

    public abstract void parseRawData();

    public void reportAdInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 852, new Class[0], void.class).isSupported) {
            return;
        }
        videoUrl = "";
        videoFileHash = "";
        appPkg = "";
        iconUrl = "";
        appUrl = "";
        appName = "";
        appSize = "";

        // Cleared so that, after parsing, an empty adId shows that parseRawData found no id in the
        // payload.
        adId = "";
        if (rawData == null) {
            // The local id is "localad" followed by the current milliseconds; because reportEvent
            // ignores this prefix, later exposure, click and close events for this ad are not sent
            // either.
            adId = StringUtil2.builder("localad").append(System.currentTimeMillis()).append("").toString();
            return;
        }
        parseRawData();
        // Covers payloads that parse without an id, or that are not JSON at all for GdtRewardAd.
        if (TextUtils.isEmpty(adId)) {
            adId = StringUtil2.builder("localad").append(System.currentTimeMillis()).append("").toString();
            return;
        }
        // The ad info is sent before load event "1", and the whole payload goes along as
        // rawData.toString().
        LogConfig.reportAdInfo(platform, adId, appPkg, appSize, appName, iconUrl, appUrl, videoUrl, videoFileHash, rawData.toString());
        reportEvent("1", adId, platform);
    }
}
