// Stand-in for the Tencent GDT ad SDK (com.qq.e, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/** Shows a plain view in the container, runs to its end and dismisses; a tap on the view is a click. */
public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        GDTADManager.MAIN.post(() -> {
            if (TextUtils.isEmpty(posId) || container == null) {
                listener.onNoAD(new AdError(4001, "no ad for the position"));
                return;
            }
            View view = new View(activity);
            view.setOnClickListener(v -> listener.onADClicked());
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            container.addView(view);
            Log.i("SplashAD", "shows: present, exposure, dismissed");
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(0);
            listener.onADDismissed();
        });
    }
}
