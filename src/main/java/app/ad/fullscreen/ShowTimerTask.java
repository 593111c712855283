/*
 * Reveals the full-screen ad's close button once its delay has passed. The task runs on the Timer
 * thread, so it posts the view change to the UI thread. LoginManager's isActive is checked before
 * posting and again on the UI thread; if either check is false, the button stays invisible.
 */
package app.ad.fullscreen;

import android.app.Activity;
import android.view.View;

import app.game.sdk.LoginManager;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.TimerTask;

public class ShowTimerTask extends TimerTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final FullExpressAd owner;

    public ShowTimerTask(FullExpressAd owner2) {
        this.owner = owner2;
    }

    @Override
    public void run() {
       if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 720, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!LoginManager.instance().isActive()) {
            return;
        }
        ((Activity)MainActivity.appContext).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 721, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                if (!LoginManager.instance().isActive()) {
                    return;
                }

                // closeButton was set by initCloseButton before this task was scheduled.
                owner.closeButton.setVisibility(View.VISIBLE);
            }
        });
    }
}
