/*
 * Receives the load callbacks for a CSJ reward video on behalf of its RewardVideoAd owner and
 * forwards the outcome to AdVideoManager under code 1. A failed load discards the owner's rootAd.
 * A successful load stores the ad and its extracted info on the owner, reports it, prepares
 * playback and then caches rootAd. Each callback first lets a Robust patch take over through
 * PatchProxy and returns at once if one does.
 */
package app.ad.core;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.raldetor.AdInfoExtractor;

public class CsjRewardVideoListener implements TTAdNative.RewardVideoAdListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared with the caller; every successful load writes its results into this object.
     */
    public final RewardVideoAd owner;

    public CsjRewardVideoListener(RewardVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 898, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        AdVideoManager.discardVideo(owner.rootAd,1);
        Log.w("ad", "CSJ video load error: "+code+"-"+message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        if (PatchProxy.proxy(new Object[]{ttRewardVideoAd}, this, changeQuickRedirect, false, 899, new Class[]{TTRewardVideoAd.class}, Void.TYPE).isSupported) {
            return;
        }

        // rawData is taken from the ad just stored. initTTRewardVideo runs before rootAd is
        // cached, so the ad is prepared before AdVideoManager holds it.
        owner.rewardVideoAd = ttRewardVideoAd;
        owner.rawData = AdInfoExtractor.getCsjAdInfo(ttRewardVideoAd);
        owner.reportAdInfo();

        owner.initTTRewardVideo();
        AdVideoManager.cacheVideo(owner.rootAd,1);
    }

    @Override
    public void onRewardVideoCached() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 900, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Log.w("ad", "CSJ video cached");

    }

}
