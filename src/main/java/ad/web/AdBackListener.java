/*
 * Handles the ad's back button. It steps the ad WebView back through its history when it can.
 * Otherwise it asks WebAdManager.closeAd to close the ad, which acts only once the countdown has
 * ended.
 */
package ad.web;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AdBackListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 946, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (WebAdManager.webView.canGoBack()) {
            WebAdManager.webView.goBack();
        } else {
            WebAdManager.closeAd();
        }
    }
}
