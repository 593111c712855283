/*
 * Handles the ad server's reply for AdPool.requestAds. On a prefetch (useCache true), a non-empty
 * result is appended to the pool's cache and nothing is delivered. Any other result goes to the
 * listener. An error reaches the listener, as null, only when not prefetching.
 */
package app.lockscreen.news;

import app.lockscreen.data.AdData;
import lib.news.feed.callback.ResultCallback;
import lockscreen.util.AppUtils;

import java.util.ArrayList;

public final class AdFetchCallback implements ResultCallback {
    public final AdPool pool;
    public final boolean useCache;
    public final AdPool.AdLoadListener listener;

    @Override
    public final void onResponse(Object result) {
        ArrayList<AdData> list = (ArrayList<AdData>) result;
        if (!AppUtils.isEmptyList(list)) {
            if (useCache) {
                pool.cachedAds.addAll(list);
                return;
            }
        }

        AdPool.deliverAds(listener, list);
    }

    @Override
    public final void onError(String code, String message) {
        if (!useCache) {
            AdPool.deliverAds(listener, null);
        }
    }

    public AdFetchCallback(AdPool pool, boolean useCache, AdPool.AdLoadListener listener) {
        this.pool = pool;
        this.useCache = useCache;
        this.listener = listener;
    }
}
