/*
 * Fires on the Timer's thread five seconds after LoadUrlTask schedules it and only posts a
 * ReloadRunnable to the UI thread; that runnable reads helper from this task, the GameWebHelper
 * captured when the load started.
 */
package app.bridge;

import android.app.Activity;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.TimerTask;

public class ReloadTimerTask extends TimerTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final GameWebHelper helper;

    public ReloadTimerTask(LoadUrlTask loadUrlTask, GameWebHelper gameWebHelper) {
        this.helper = gameWebHelper;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 481, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((Activity) MainActivity.appContext).runOnUiThread(new ReloadRunnable(this));
    }
}
