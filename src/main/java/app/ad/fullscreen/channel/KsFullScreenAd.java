/*
 * Shows the SDK's full-screen video ad for a channel, loading one on demand when none is ready.
 * showAd either plays the cached ksAd or sets pendingShow and starts a load with this object as
 * the listener. onFullScreenVideoAdLoad stores the first returned ad and, while pendingShow is
 * set, calls showAd again. The interaction and error callbacks do nothing, so this class sends no
 * show, close or error report to JS.
 */
package app.ad.fullscreen.channel;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import app.ad.fullscreen2.AdChannel;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 快手联盟 全屏广告
 */

public class KsFullScreenAd extends AdChannel implements KsLoadManager.FullScreenVideoAdListener, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last loaded ad. It stays set after it has been shown, and isAdEnable() in showAd decides
     * whether it can play again.
     */
    public KsFullScreenVideoAd ksAd;

    public KsFullScreenAd(int chId) {
        super(chId);
    }

    // 展示已加载的全屏广告, 横屏时按横屏方式播放
    @Override
    public void showAd(String adId) {
        if (PatchProxy.proxy(new Object[]{adId}, this, changeQuickRedirect, false, 760, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // With nothing usable loaded, one is loaded and shown when it arrives; no report goes to JS.
        if (ksAd == null || !ksAd.isAdEnable()) {
            pendingShow = true;
            // Long.parseLong throws NumberFormatException for a non-numeric id, so ids for this
            // channel must be decimal digits within long range.
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(new KsScene.Builder(Long.parseLong(adId)).build(), this);
            return;
        }
        pendingShow = false;
        ksAd.setFullScreenVideoAdInteractionListener(this);
        // A null config keeps the SDK's default playback; only a landscape screen gets an explicit
        // landscape config.
        KsVideoPlayConfig playConfig = null;
        if(MainActivity.appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playConfig = new KsVideoPlayConfig.Builder().showLandscape(true).build();
        };
        ksAd.showFullScreenVideoAd((Activity)MainActivity.appContext, playConfig);
    }

    // 视频加载回调
    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 761, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        if (list != null && list.size() > 0) ksAd = list.get(0);
        // A deferred show resumes with the first configured id, not the id given to the earlier
        // showAd call, so adIds must hold at least one entry here.
        if (pendingShow) showAd(adIds.get(0));
    }

    // 广告加载失败回调
    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onPageDismiss() {

    }

    @Override
    public void onVideoPlayStart() {

    }

    @Override
    public void onVideoPlayEnd() {

    }

    @Override
    public void onVideoPlayError(int code, int extra) {

    }

    @Override
    public void onSkippedVideo() {
        // 视频被跳过时回调
    }
    @Override
    public void onAdClicked() {
        // 广告被点击时回调
    }

}
