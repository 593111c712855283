/*
 * A Runnable holding a title and message. When run while LoginManager is active, it constructs a
 * MessageOverlay with them. The new object is not stored here, and a Robust patch check runs
 * first.
 */
package app.dialog;

import app.game.sdk.LoginManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShowDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String title;
    public final String message;

    public ShowDialogTask(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1545, new Class[0], void.class).isSupported) {
            if (!LoginManager.instance().isActive()) {
                return;
            }
            new MessageOverlay(title, message);
        }
    }
}
