// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/** Each load answers on the main thread with scene.adNum ads (an error for a position id that is not positive). */
public class KsLoadManager {
    static final Handler main = new Handler(Looper.getMainLooper());
    private static int served;

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(@Nullable List<KsFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> ads);
    }

    private static boolean noScene(KsScene scene, final Runnable onError) {
        if (scene.posId <= 0) {
            main.post(onError);
            return true;
        }
        return false;
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        if (noScene(scene, () -> listener.onError(40003, "posId is invalid"))) {
            return;
        }
        main.post(() -> {
            List<KsRewardVideoAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                ads.add(new KsRewardVideoAd(scene.posId + "-" + (++served)));
            }
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        if (noScene(scene, () -> listener.onError(40003, "posId is invalid"))) {
            return;
        }
        main.post(() -> {
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                ads.add(new KsFeedAd());
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        if (noScene(scene, () -> listener.onError(40003, "posId is invalid"))) {
            return;
        }
        main.post(() -> {
            List<KsFullScreenVideoAd> ads = new ArrayList<>();
            ads.add(new KsFullScreenVideoAd());
            listener.onFullScreenVideoAdLoad(ads);
        });
    }
}
