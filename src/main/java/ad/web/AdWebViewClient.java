/*
 * WebView callbacks that keep the ad from falling back to a blank page while the countdown runs,
 * and that close the ad once it ends up on a blank page.
 */
package ad.web;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 广告WebView的页面回调
 */
public final class AdWebViewClient extends WebViewClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 943, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        // A blank or empty URL that starts loading while countdownMillis is still positive is
        // pushed forward again, so the user cannot go back to an empty page during the countdown.
        if ((TextUtils.isEmpty(url) || url.equals("about:blank")) && WebAdManager.countdownMillis > 0) {
            WebAdManager.webView.goForward();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 944, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.w("WebAd:", "url: " + url + " |||| " + WebAdManager.redirectUrl + " |||| " + WebAdManager.redirectUrl.equals(url));
        // A blank or empty page that finishes loading calls closeAd; closeAd ignores this while
        // the countdown is still positive.
        if (TextUtils.isEmpty(url) || url.equals("about:blank")) {
            WebAdManager.closeAd();
        }
    }
}
