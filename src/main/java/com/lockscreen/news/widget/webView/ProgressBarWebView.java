/*
 * A frame that holds a JavaScript-enabled web view filling it. A horizontal progress bar sits over
 * its top edge and follows the page's load progress, disappearing once loading reaches 100.
 */
package com.lockscreen.news.widget.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A web view with a thin progress bar along its top edge while a page loads.
 */
public class ProgressBarWebView extends FrameLayout {
    public WebView webView;
    public ProgressBar progressBar;

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Added after the web view, so it is drawn on top. Its height is 3dp in pixels: at density
        // 2 that is 6 px.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density)));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress runs from 0 to 100. Anything below 100 shows the bar again, so a new
                // page load brings it back.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
