// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onRewardVerify();
    }

    /** The ad's data as the SDK keeps it, JSON text. */
    private final String adResultJson;
    private boolean enabled = true;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(String adId) {
        adResultJson = "{\"adInfo\":[{\"adBaseInfo\":{\"accountId\":\"" + adId + "\"}}]}";
    }

    public boolean isAdEnable() {
        return enabled;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays once: a shown ad is no longer enabled. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        enabled = false;
        final RewardAdInteractionListener l = listener;
        KsLoadManager.main.post(() -> {
            l.onVideoPlayStart();
            l.onVideoPlayEnd();
            l.onRewardVerify();
            l.onPageDismiss();
        });
    }
}
