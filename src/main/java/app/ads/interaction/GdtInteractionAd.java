/*
 * Loads and shows interstitial ads from one ad SDK, keyed by ad id, with at most one load in
 * flight at a time. showAd shows a cached ad or sets the inherited pendingShow flag, then calls
 * loadAd in either case; loadAd builds a UnifiedInterstitialAD in the ad field only when that
 * field is null. The AdListener callbacks move a loaded ad from the field into adCache and show it
 * if a show is pending. They also clear the field on failure so a later load can retry, and drop
 * the cache entry when the ad closes.
 */
package app.ads.interaction;

import android.app.Activity;
import android.util.Log;

import app.ad.interaction.InteractionAdChannel;
import app.bridge2.GameConfig;
import app.game.sdk.LoginManager;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * 广点通插屏广告
 */
public class GdtInteractionAd extends InteractionAdChannel
{
    public static ChangeQuickRedirect changeQuickRedirect;
    public UnifiedInterstitialAD ad;
    public Map<String, UnifiedInterstitialAD> adCache = new HashMap<>();
    public String tag = "GDT_Interaction";

    public GdtInteractionAd(int type)
    {
        super(type);
    }

    /**
     * 显示插屏广告
     *
     * @param adId 广告id
     */
    @Override
    public void showAd(String adId)
    {
        // When an installed patch supports this method, PatchProxy runs it instead and the body is
        // skipped; the same guard opens each guarded method below.
        if (PatchProxy.proxy(new Object[]{adId}, this, changeQuickRedirect, false, 779, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A shown ad is not removed here; it stays in adCache until onADClosed removes it.
        UnifiedInterstitialAD ad = adCache.get(adId);
        if (ad == null) {
            pendingShow = true;
        } else {
            ad.show();
            reportShow();
            pendingShow = false;
        }
        // Runs on both paths, so a show also starts the preload of the next ad, and a miss starts
        // the load that the pending show waits for.
        loadAd(adId);
    }

    /**
     * 加载插屏广告
     *
     * @param adId 广告id
     */
    public void loadAd(String adId)
    {
        if (PatchProxy.proxy(new Object[]{adId}, this, changeQuickRedirect, false, 778, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!LoginManager.instance().isActive()) return;
        // A non-null ad means a load is still in flight; onADReceive and onNoAD null the field so
        // the next call can start another.
        if (ad == null) {
            String configuredAppId = GameConfig.thirdPartyAppId; // read but not passed on; a fixed app id is used
            ad = new UnifiedInterstitialAD((Activity) MainActivity.appContext, "GDT_APP_ID", adId, new AdListener(adId));
            ad.loadAD();
        }
    }

    public class AdListener implements UnifiedInterstitialADListener
    {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String posId;
        public UnifiedInterstitialAD ad;

        public AdListener(String posId) {
            this.posId = posId;
        }

        @Override
        public void onADClicked()
        {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 782, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            reportClick();
        }

        @Override
        public void onADExposure()
        {

        }

        @Override
        public void onADReceive()
        {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 780, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Example: the first showAd("x") finds no cache, sets pendingShow and starts a load;
            // here that ad is cached, showAd shows it and starts a second load, whose later
            // onADReceive overwrites the "x" entry.
            adCache.put(posId, GdtInteractionAd.this.ad);
            this.ad = GdtInteractionAd.this.ad;
            GdtInteractionAd.this.ad = null;
            if (GdtInteractionAd.this.pendingShow) {
                showAd(posId);
            }
        }

        @Override
        public void onVideoCached()
        {

        }

        @Override
        public void onNoAD(AdError adError)
        {
            if (PatchProxy.proxy(new Object[]{adError}, this, changeQuickRedirect, false, 781, new Class[]{AdError.class}, Void.TYPE).isSupported) {
                return;
            }
            String errorMsg = adError.getErrorMsg();
            Log.e(tag, errorMsg);
            reportError(errorMsg);
            if (ad != null) {
                ad.destroy();
            }
            if (GdtInteractionAd.this.ad != null) {
                GdtInteractionAd.this.ad.destroy();
                GdtInteractionAd.this.ad = null;
            }
        }

        @Override
        public void onADOpened()
        {

        }

        @Override
        public void onADClosed()
        {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 783, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            reportClose();
            if (ad != null) {
                // The identity check keeps a newer ad cached under the same id, such as the
                // preload started by the show, from being removed when the older one closes.
                if (adCache.get(posId) == ad) {
                    adCache.remove(posId);
                }
                ad.destroy();
            }
        }

        @Override
        public void onADLeftApplication()
        {

        }
    }
}
