package com.lockscreen.news.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lockscreen.news.widget.webView.ProgressBarWebView;
import com.sh.sdk.raldetor.R;

import lockscreen.listener.DetailFinishClickListener;
import lockscreen.listener.DetailRetryClickListener;
import lockscreen.listener.DetailWebViewClient;

/**
 * A news article (extra "url") in a web view, with an error view and its retry button. The
 * running one is kept in instance so that the next screen-off can close it.
 */
public class LockScreenNewsDetailActivity extends Activity {
    public static Activity instance;
    public ProgressBarWebView webView;
    public String url;
    public View errorView;

    public static Activity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_lock_screen_news_detail);
        url = getIntent().getStringExtra("url");
        webView = findViewById(R.id.detail_web_view);
        errorView = findViewById(R.id.detail_error_view);
        findViewById(R.id.detail_back).setOnClickListener(new DetailFinishClickListener(this));
        findViewById(R.id.detail_retry).setOnClickListener(new DetailRetryClickListener(this));
        webView.webView.setWebViewClient(new DetailWebViewClient(this));
        webView.webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
