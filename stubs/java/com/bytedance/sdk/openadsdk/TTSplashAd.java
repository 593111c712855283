// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;
import android.view.View;

/** The splash shows once its listener is set, runs to its end (onAdTimeOver); a tap on its view is a click. */
public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = new View(context);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 4);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        TTAdNative.main.post(() -> {
            Log.i("TTSplashAd", "shows: ad shown, time over");
            listener.onAdShow(view, 4);
            listener.onAdTimeOver();
        });
    }
}
