/*
 * Hides the shared download overlay when its close icon is clicked, through DownloadDialog.hide,
 * which does nothing if no overlay exists. The dialog argument is not kept.
 */
package app.dialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HideClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HideClickListener(DownloadDialog dialog) {
    }

    @Override
    public void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1541, new Class[]{View.class},
                void.class).isSupported) {
            DownloadDialog.hide();
        }
    }
}
