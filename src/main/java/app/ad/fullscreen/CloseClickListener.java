/*
 * Click handler for the full-screen ad's close button: a click calls FullExpressManager.close,
 * which reports the close and removes the current overlay; the owner argument is not stored.
 */
package app.ad.fullscreen;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CloseClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CloseClickListener(FullExpressAd owner) {
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 719, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        FullExpressManager.close();
    }
}
