/*
 * Completes an ad request made for a news page. It adds the fetched ads to the pool's cache, takes
 * up to count ads from the front for the waiting listener, and then asks the pool to refill. When
 * the cache runs short it delivers fewer: count 3 with only 2 available delivers 2, and an empty
 * cache delivers an empty list.
 */
package app.lockscreen.news;

import android.content.Context;

import app.lockscreen.data.AdData;
import lockscreen.util.AppUtils;

import java.util.ArrayList;

public final class PoolFillListener implements AdPool.AdLoadListener {
    public final AdPool pool;
    public final int count;
    public final AdPool.AdLoadListener listener;
    public final Context context;

    @Override
    public final void onAdsLoaded(ArrayList<AdData> newAds) {
        if (!AppUtils.isEmptyList(newAds)) {
            pool.cachedAds.addAll(newAds);
        }

        ArrayList cached = new ArrayList();
        int i = 0;

        while (i < count) {
            if (AppUtils.isEmptyList(pool.cachedAds)) {
                break;
            }

            cached.add(pool.cachedAds.remove(0));
            ++i;
        }

        // An empty list is still delivered, so NewsInsertCallback goes on to show the news without
        // ads.
        AdPool.deliverAdsUnchecked(listener, cached);
        pool.refillCache(context);
    }

    public PoolFillListener(AdPool pool, int count, AdPool.AdLoadListener listener, Context context) {
        this.pool = pool;
        this.count = count;
        this.listener = listener;
        this.context = context;
    }
}
