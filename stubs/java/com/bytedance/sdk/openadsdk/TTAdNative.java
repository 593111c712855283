// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Each load answers on the main thread: an error for a slot without a code id, else the ad(s). */
public class TTAdNative {
    static final Handler main = new Handler(Looper.getMainLooper());
    static int served;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    /** The ad id the SDK gives the ad it serves for the slot. */
    static String nextAdId(AdSlot slot) {
        return slot.codeId + "-" + (++served);
    }

    private static boolean noSlot(final AdSlot slot, final Runnable onError) {
        if (TextUtils.isEmpty(slot.codeId)) {
            main.post(onError);
            return true;
        }
        return false;
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener, final int type) {
        if (noSlot(slot, () -> listener.onError(40006, "code id is empty"))) {
            return;
        }
        main.post(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context, slot, type));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, 1);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, 2);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener, 5);
    }

    public void loadFullScreenVideoAd(final AdSlot slot, final FullScreenVideoAdListener listener) {
        if (noSlot(slot, () -> listener.onError(40006, "code id is empty"))) {
            return;
        }
        main.post(() -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        if (noSlot(slot, () -> listener.onError(40006, "code id is empty"))) {
            return;
        }
        main.post(() -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(nextAdId(slot)));
            listener.onRewardVideoCached();
        });
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        if (noSlot(slot, () -> listener.onError(40006, "code id is empty"))) {
            return;
        }
        main.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }
}
