/*
 * Reloads the detail activity's current page when the retry view is clicked, reading the
 * activity's web view and stored url at click time.
 */
package lockscreen.listener;

import android.view.View;

import com.lockscreen.news.ui.LockScreenNewsDetailActivity;
import com.lockscreen.news.widget.webView.ProgressBarWebView;

public final class DetailRetryClickListener implements View.OnClickListener {
    public final LockScreenNewsDetailActivity activity;

    public DetailRetryClickListener(LockScreenNewsDetailActivity lockScreenNewsDetailActivity) {
        this.activity = lockScreenNewsDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        LockScreenNewsDetailActivity lockScreenNewsDetailActivity = this.activity;
        ProgressBarWebView progressBarWebView = lockScreenNewsDetailActivity.webView;
        String url = lockScreenNewsDetailActivity.url;
        // This reads the url field when the click happens, not when the listener was built. A
        // reload starts a new page, and DetailWebViewClient.onPageStarted then hides the error
        // view again.
        progressBarWebView.webView.loadUrl(url);
    }
}
