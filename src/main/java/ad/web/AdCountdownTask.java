/*
 * Runs the web ad's countdown on a background thread, lowering WebAdManager.countdownMillis in 100
 * ms steps and posting the seconds left to countdownText on the UI thread. When the count reaches
 * zero it hides the countdown text and shows the skip button; from then on closeAd can act, since
 * it needs countdownMillis at or below zero. Each step, on both threads, stops early once
 * LoginManager reports the session inactive.
 */
package ad.web;

import android.app.Activity;
import android.view.View;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.game.sdk.LoginManager;

public final class AdCountdownTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 940, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        while (WebAdManager.countdownMillis > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The decrement also runs after an interrupted sleep, so the loop still reaches zero.
            WebAdManager.countdownMillis -= 100;
            if (!LoginManager.instance().isActive()) {
                return;
            }
            ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 941, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (!LoginManager.instance().isActive()) {
                        return;
                    }
                    // Shows whole seconds plus one: 2500 ms gives 2+1 = 3, 2000 ms also gives 3,
                    // and 900 ms gives 1. The field is read when the UI thread runs this, so it
                    // may already be lower than when the update was posted.
                    WebAdManager.countdownText.setText("" + ((WebAdManager.countdownMillis / 1000) + 1));
                }
            });
        }
        if (!LoginManager.instance().isActive()) {
            return;
        }
        ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 942, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!LoginManager.instance().isActive()) {
                    return;
                }
                WebAdManager.countdownText.setVisibility(View.INVISIBLE);
                WebAdManager.skipButton.setVisibility(View.VISIBLE);
            }
        });
    }
}
