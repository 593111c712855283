/*
 * Forwards a click on the download overlay's main panel to that dialog's current ActionCallback,
 * passing the shared DownloadDialog.instance. A Robust hot-patch check runs first and skips the
 * body when a patch handles the call.
 */
package app.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CallbackClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final DownloadDialog dialog;

    public CallbackClickListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1540, new Class[]{View.class},
                void.class).isSupported) {
            // The callback is read at click time, so one replaced by a later show call is the one
            // invoked; a null callback makes the click do nothing.
            DownloadDialog.ActionCallback callback = dialog.callback;
            if (callback != null) {
                callback.onAction(DownloadDialog.instance);
            }
        }
    }
}
