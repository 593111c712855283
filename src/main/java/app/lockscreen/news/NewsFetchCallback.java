/*
 * Receives a page of news for NewsPresenter.loadNews and decides whether to weave ads into it
 * before showing it. With ads enabled and at least two items, it computes insert positions. It
 * then takes the ads from the pool's cache if enough are there, or requests the shortfall through
 * PoolFillListener. Both paths end in NewsInsertCallback, which inserts the ads and shows the
 * list.
 */
package app.lockscreen.news;

import android.content.Context;
import android.view.View;

import app.lockscreen.data.AdData;
import lib.news.feed.model.NewsItem;
import lockscreen.listener.NewsViewActivityListener;
import lib.news.feed.callback.ResultCallback;
import lockscreen.util.AppUtils;
import app.lockscreen.view.adapter.LoadFooterAdapter;
import app.lockscreen.view.adapter.LoadingState;

import com.lockscreen.news.ui.LockScreenNewsView;

import java.util.ArrayList;

public final class NewsFetchCallback implements ResultCallback {
    public final NewsPresenter presenter;
    public final boolean cached;
    public final boolean refresh;
    public final int pageNum;

    @Override
    public final void onResponse(Object resultStr) {
        ArrayList<NewsItem> list = (ArrayList<NewsItem>) resultStr;
        boolean isCached = cached;
        boolean isRefresh = refresh;
        int pgnum = pageNum;
        if (AdPool.getInstance().enabled && !AppUtils.isEmptyList(list) && list.size() >= 2) {
            // ad slots: position 2, then every fourth position after the inserts
            int mCount = (list.size() - 2) / 3 + 1;
            int[] positions = new int[mCount];
            int i = 0;
            while (i < mCount) {
                positions[i] = i == 0 ? 2 : positions[i - 1] + 3 + 1;
                ++i;
            }

            AdPool pool = AdPool.getInstance();
            Context context = presenter.context;
            NewsInsertCallback newsInsertCallback = new NewsInsertCallback(presenter, list, isCached, isRefresh, positions, pgnum);

            if (mCount <= 0) {
                AdPool.deliverAds(newsInsertCallback, null);
                return;
            }

            // Takes the oldest ads from the front of the cache, then triggers a prefetch to
            // replace them.
            if (!AppUtils.isEmptyList(pool.cachedAds) && pool.cachedAds.size() >= mCount) {
                ArrayList<AdData> cachedList = new ArrayList<>();
                for (int j = 0; j < mCount; ++j) {
                    cachedList.add(pool.cachedAds.remove(0));
                }

                AdPool.deliverAds(newsInsertCallback, cachedList);
                pool.refillCache(context);
                return;
            }

            // Requests only the shortfall, e.g. 3 needed with 1 cached asks for 2. Passing false
            // for isPre means an error or empty reply still reaches PoolFillListener, so the news
            // is shown anyway.
            pool.requestAds(context, mCount - pool.cachedAds.size(), false, new PoolFillListener(pool, mCount, newsInsertCallback, context));
            return;
        }

        // Reached when ads are disabled or the list has fewer than two items; the list is shown
        // without ads.
        presenter.newsView.showNews(list, isCached, isRefresh);
    }

    @Override
    public final void onError(String code, String msg) {
        LockScreenNewsView newsView = presenter.newsView;
        boolean isCached = cached;
        boolean isRefresh = refresh;
        newsView.hideLoading();
        // A failed cached load closes the host activity. This casts the view's listener to
        // NewsViewActivityListener, so it needs a listener of that type.
        if (isCached) {
            LockScreenNewsView.Listener listener = newsView.listener;
            if (listener != null) {
                ((NewsViewActivityListener) listener).activity.finish();
            }
        } else if (!isRefresh) {
            LoadingState loadingState = newsView.loadingState;
            loadingState.loading = false;
            LoadFooterAdapter.FooterViews viewHolder = (LoadFooterAdapter.FooterViews) loadingState.footer;
            viewHolder.textView.setText("加载失败，点击重新加载");
            viewHolder.progressView.setVisibility(View.GONE);
            viewHolder.root.setOnClickListener(viewHolder.retryListener);
        }
    }

    public NewsFetchCallback(NewsPresenter presenter, boolean cached, boolean refresh, int pageNum) {
        this.presenter = presenter;
        this.cached = cached;
        this.refresh = refresh;
        this.pageNum = pageNum;
    }


}
