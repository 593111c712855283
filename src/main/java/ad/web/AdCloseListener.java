/*
 * Click handler that asks WebAdManager.closeAd to close the web ad; that call does nothing while
 * the ad is not showing or the countdown is still running.
 */
package ad.web;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AdCloseListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 945, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        WebAdManager.closeAd();
    }
}
