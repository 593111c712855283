/*
 * Reloads the web view of the helper held by its ReloadTimerTask; the timer task posts it to the
 * UI thread, where WebView calls have to run.
 */
package app.bridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReloadRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ReloadTimerTask timerTask;

    public ReloadRunnable(ReloadTimerTask reloadTimerTask) {
        this.timerTask = reloadTimerTask;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 482, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.timerTask.helper.webView.reload();
    }
}
