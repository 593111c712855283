/*
 * However often it runs, this leaves one LoginOverlay: the first run that finds instance null
 * creates it, and later runs change nothing.
 */
package app.login.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;

// Creates the LoginOverlay singleton for the given user
public final class SessionInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final UserInfo info;
    public SessionInitTask(UserInfo info) { this.info = info; }
    @Override public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1326, new Class[0], Void.TYPE).isSupported) return;
        if (LoginOverlay.instance == null) {
            synchronized (LoginOverlay.class) {
                // This second check under the lock stops a thread that waited for the lock from
                // replacing an instance another thread just made; a later run's UserInfo is
                // ignored.
                if (LoginOverlay.instance == null) {
                    LoginOverlay.instance = new LoginOverlay(info);
                }
            }
        }
    }
}
