package com.lockscreen.news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sh.sdk.raldetor.R;

import app.adapter.NewsListAdapter;
import app.lockscreen.news.NewsPresenter;
import app.lockscreen.view.adapter.LoadFooterAdapter;
import app.lockscreen.view.adapter.LoadingState;
import lib.news.feed.model.NewsItem;
import lockscreen.listener.NewsHideRunnable;
import lockscreen.listener.NewsItemClickListener;
import lockscreen.listener.NewsItemShareListener;
import lockscreen.listener.NewsViewCallback;
import lockscreen.model.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock-screen news list: pull to refresh, the next page when the list nears its end (with a
 * footer that offers a retry after a failure), a tip with the count of new items, and the header's
 * link to the configured detail page.
 */
public class LockScreenNewsView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {

    /** The screen hosting the view (NewsViewActivityListener). */
    public interface Listener {
    }

    public NewsPresenter presenter;
    public List<NewsItem> newsList = new ArrayList<>();
    public LoadingState loadingState = new LoadingState();
    public Listener listener;
    public View tipView;
    public ImageView imageView;
    public LoadFooterAdapter pageLoader;
    public NewsListAdapter adapter;

    public LockScreenNewsView(Context context, AdItem config) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.lock_screen_news_view, this, true);
        presenter = new NewsPresenter(context, this);
        ListView listView = findViewById(R.id.news_list);
        adapter = new NewsListAdapter(context, newsList);
        adapter.listener = new NewsViewCallback(this);
        pageLoader = new LoadFooterAdapter(this, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NewsItemClickListener(this));
        loadingState.listener = this;
        loadingState.refreshLayout = findViewById(R.id.news_refresh);
        loadingState.refreshLayout.setOnRefreshListener(this);
        loadingState.footer = pageLoader.footer;
        tipView = findViewById(R.id.news_tip);
        imageView = findViewById(R.id.news_image);
        View more = findViewById(R.id.news_more);
        if (config != null) {
            more.setOnClickListener(new NewsItemShareListener(this, config));
        } else {
            more.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /** Newer news, or the full load when the last one is old. */
    public void loadData() {
        pageLoader.load(true);
    }

    public void hideLoading() {
        loadingState.refreshLayout.setRefreshing(false);
    }

    /** cached: a full load replaces the list; refresh: newer items go on top; else a next page goes below. */
    public void showNews(List<NewsItem> list, boolean cached, boolean refresh) {
        hideLoading();
        loadingState.loading = false;
        if (cached) {
            newsList.clear();
            newsList.addAll(list);
        } else if (refresh) {
            newsList.addAll(0, list);
        } else {
            newsList.addAll(list);
        }
        if (refresh) {
            ((TextView) tipView).setText(list.isEmpty() ? getContext().getString(R.string.news_refresh_no_data)
                    : getContext().getString(R.string.news_refresh_prom, list.size()));
            tipView.setVisibility(View.VISIBLE);
            postDelayed(new NewsHideRunnable(this), 2000);
        }
        pageLoader.showLoading();
        adapter.notifyDataSetChanged();
    }
}
