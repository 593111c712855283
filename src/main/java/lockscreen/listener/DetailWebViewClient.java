/*
 * Drives the error view of the news detail activity from WebView page events. A page start hides
 * the error view and a failed main-frame load shows it, which DetailRetryClickListener relies on.
 * Link clicks with a non-empty url that does not start with "http" are sent to other apps through
 * a VIEW intent instead of loading inside the WebView.
 */
package lockscreen.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lockscreen.news.ui.LockScreenNewsDetailActivity;
import com.sh.sdk.raldetor.business.c.q;
import lockscreen.util.AppUtils;

public final class DetailWebViewClient extends WebViewClient {
    public final LockScreenNewsDetailActivity activity;

    public DetailWebViewClient(LockScreenNewsDetailActivity lockScreenNewsDetailActivity) {
        this.activity = lockScreenNewsDetailActivity;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // This runs at every page start, including a retry, so an error shown by an earlier failed
        // load is cleared as soon as loading begins.
        this.activity.errorView.setVisibility(View.GONE);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Failed sub-resources such as images or scripts leave the page as it is. Only a failure
        // of the page itself shows the error view.
        if (webResourceRequest.isForMainFrame()) {
            this.activity.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Non-http links are handed to other apps
        if (!AppUtils.isEmptyText(url) && !url.startsWith("http")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With no component or selector set, the intent is matched only by its action,
                // data and browsable category.
                intent.setComponent(null);
                intent.setSelector(null);
                // The flag lets the activity start in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                q.a(e.getMessage());
                // True is returned even when no app could be started, so the WebView never tries
                // to load the non-http scheme itself.
                return true;
            }
        } else {
            // Empty urls and urls starting with "http" (which covers "https") get the default
            // WebView handling.
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
