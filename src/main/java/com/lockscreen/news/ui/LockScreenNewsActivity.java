package com.lockscreen.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sh.sdk.raldetor.R;

import app.device.DeviceInfo;
import lockscreen.listener.ActivityFinishClickListener;
import lockscreen.listener.NewsRefreshRunnable;
import lockscreen.listener.NewsViewActivityListener;
import lockscreen.model.AdItem;

/**
 * The news screen ScreenOffReceiver opens over the lock screen. Its extras (the lock-screen config,
 * the device id and the app key) go to DeviceInfo, where the news requests read them; then the
 * list loads.
 */
public class LockScreenNewsActivity extends Activity {
    public LockScreenNewsView newsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        AdItem config = (AdItem) intent.getSerializableExtra("lockscreen_config");
        DeviceInfo deviceInfo = DeviceInfo.ProviderHolder.instance;
        if (config != null) {
            deviceInfo.info = config;
        }
        String ime = intent.getStringExtra("ime");
        if (!TextUtils.isEmpty(ime)) {
            deviceInfo.cachedId = ime;
        }
        String appKey = intent.getStringExtra("app_key");
        if (!TextUtils.isEmpty(appKey)) {
            deviceInfo.appKey = appKey;
        }
        newsView = new LockScreenNewsView(this, config);
        newsView.listener = new NewsViewActivityListener(this);
        newsView.findViewById(R.id.news_exit).setOnClickListener(new ActivityFinishClickListener(this));
        setContentView(newsView);
        newsView.post(new NewsRefreshRunnable(newsView));
    }
}
