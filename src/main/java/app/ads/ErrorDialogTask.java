/*
 * Runnable that shows a modal "错误" dialog with the given message and an OK button that only closes
 * it, and shows it only while LoginManager reports an active session; applyLock posts it to the UI
 * thread when a lock config targets platform 5.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.game.sdk.LoginManager;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ErrorDialogTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String message;

    public ErrorDialogTask(String message) {
        this.message = message;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 639, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (LoginManager.instance().isActive()) {
            new AlertDialog.Builder(MainActivity.appContext).setTitle("错误").setMessage(this.message).setPositiveButton("确定", (DialogInterface.OnClickListener) null).show();
        }
    }
}
