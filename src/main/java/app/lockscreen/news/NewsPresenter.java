/*
 * Loads lock-screen news pages and opens articles. loadNews takes the page number and paging keys
 * from the shared KeyRecorder, which it first resets or restores from SharedPreferences when
 * loading more. It then posts a query whose reply flows through NewsResponseCallback to
 * NewsFetchCallback and on to newsView. openDetail builds the article URL, adding tracking
 * parameters only for non-ad items, and starts the detail activity.
 */
package app.lockscreen.news;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.lockscreen.news.ui.LockScreenNewsDetailActivity;
import com.lockscreen.news.ui.LockScreenNewsView;

import app.util.StringUtil2;
import app.device.DeviceInfo;
import app.callback.NewsResponseCallback;
import app.lockscreen.data.KeyRecorder;
import lib.news.feed.model.NewsItem;
import app.lockscreen.net.HttpHelper;
import lockscreen.util.AppUtils;
import lockscreen.util.Md5Util;

import java.util.HashMap;

public final class NewsPresenter {
    public LockScreenNewsView newsView;
    public Context context;

    public NewsPresenter(Context context, LockScreenNewsView newsView) {
        this.context = context;
        this.newsView = newsView;
    }

    /**
     * isLoadingMore true re-syncs the recorder first. A missing stored time defaults to 0, which
     * is far more than 90 minutes away, so it resets. Math.abs makes a stored time in the future
     * count by its distance too.
     */
    public final void loadNews(boolean isLoadingMore) {
        if (isLoadingMore) {
            KeyRecorder recorder = KeyRecorder.Holder.instance;
            Context context = this.context;
            long lastRefreshTime = context.getSharedPreferences("lock_screen_news_prefs", Context.MODE_PRIVATE).getLong("key_last_full_refresh_time", 0L);
            // start over after 90 minutes, otherwise continue from the stored keys
            if (Math.abs(System.currentTimeMillis() - lastRefreshTime) >= 5400000L) {
                // The reset switches to cached mode at page 0 with empty keys, so no startkey or
                // newkey is sent.
                recorder.cachedPage = 0;
                recorder.refreshPage = -1;
                recorder.defaultPage = 1;
                recorder.cached = true;
                recorder.startKey = "";
                recorder.newKey = "";
            } else {
                // Within the window, paging continues from the keys and refresh page last saved in
                // preferences.
                recorder.cached = false;
                recorder.startKey = context.getSharedPreferences("lock_screen_news_prefs", Context.MODE_PRIVATE).getString("key_last_start_key", "");
                recorder.newKey = context.getSharedPreferences("lock_screen_news_prefs", Context.MODE_PRIVATE).getString("key_last_new_key", "");
                recorder.refreshPage = context.getSharedPreferences("lock_screen_news_prefs", Context.MODE_PRIVATE).getInt("key_last_refresh_pgnum", -1);
            }
        }
        KeyRecorder recorder = KeyRecorder.Holder.instance;
        boolean cached = recorder.cached;
        String startKey = recorder.startKey;
        String newKey = recorder.newKey;
        // Cached mode always uses cachedPage; otherwise loading more uses refreshPage and a plain
        // load uses defaultPage. Right after a reset, cached is true, so page 0 is requested.
        int page = cached ? recorder.cachedPage : isLoadingMore ? recorder.refreshPage : recorder.defaultPage;
        Context context = this.context;
        String pgnum = "" + page;
        // isLoadingMore fills the callback's refresh flag, and the same value goes to
        // NewsResponseCallback below.
        NewsFetchCallback newsFetchCallback = new NewsFetchCallback(this, cached, isLoadingMore, page);
        HashMap<String, String> queries = new HashMap<>();
        queries.put("softtype", "xinwen");
        queries.put("softname", "suoping");
        queries.put("ime", DeviceInfo.ProviderHolder.instance.resolveDeviceId(context));
        queries.put("apptypeid", "suopingsdk");
        queries.put("ver", AppUtils.getAppVersion(context));
        queries.put("os", "Android " + Build.VERSION.RELEASE);
        String appVer = "";
        if (!AppUtils.isNull(context)) {
            String version = AppUtils.getAppVersion(context);
            // Every dot becomes "0" behind a leading "0", so "1.2.3" becomes "010203". An empty
            // version puts null into the map.
            appVer = TextUtils.isEmpty(version) ? null : "0" + version.replace(".", "0");
        }
        queries.put("appver", appVer);
        queries.put("deviceid", AppUtils.getDeviceId(context));
        queries.put("isHttps", "1");
        if (!cached) {
            queries.put("startkey", startKey);
            queries.put("newkey", newKey);
        }

        queries.put("pgnum", pgnum);
        queries.put("locktype", "raldetor_lock_news");
        // The base URL comes from ServerSettings under the "news" key, with a built-in default.
        // The page string is passed both in the query and to the response callback.
        HttpHelper.get(context).post(context.hashCode(), app.config.ServerSettings.url("news", "https://spxw.mop.com") + "/NewsCenter/locksc", queries, new NewsResponseCallback(newsFetchCallback, context, cached, isLoadingMore, pgnum));
    }

    /**
     * Returns without action for a null context or item, or when the resulting URL is empty. Ad
     * items keep their own URL unchanged.
     */
    public final void openDetail(NewsItem newsItem) {
        if (AppUtils.isNull(context) || AppUtils.isNull(newsItem)) {
            return;
        }
        Context context = this.context;
        String url = "";
        if (!AppUtils.isNull(newsItem) && !AppUtils.isNull(context)) {
            url = newsItem.url;
            if (AppUtils.isNull(newsItem.ad)) {
                if (!AppUtils.isEmptyText(url)) {
                    // The separator is "&" if the URL already contains "?", otherwise "?".
                    url = StringUtil2.ensureQuery(url, url.contains("?") ? "&" : "?");
                    String appKey = DeviceInfo.ProviderHolder.instance.appKey;
                    // A non-empty app key is sent as its MD5; an empty or null key is passed on as
                    // is.
                    String hashedAppKey = !AppUtils.isEmptyText(appKey) ? Md5Util.md5(appKey) : appKey;
                    StringBuilder urlBuilder = StringUtil2.concatParams(url, "mq=mp016&ime=");
                    urlBuilder.append(DeviceInfo.ProviderHolder.instance.resolveDeviceId(context));
                    urlBuilder.append("&pgnum=").append(newsItem.pageNum);
                    urlBuilder.append("&idx=").append(newsItem.index);
                    urlBuilder.append("&fr=").append(newsItem.urlFrom);
                    urlBuilder.append("&ishot=").append(newsItem.hotNews);
                    urlBuilder.append("&suptop=").append(newsItem.supTop);
                    urlBuilder.append("&batchid=").append(newsItem.batchId);
                    urlBuilder.append("&recommendtype=");
                    // appendFields receives the builder ending in "&recommendtype=", the item's
                    // recommend type and the "&appkey=" pair with the hashed key.
                    url = StringUtil2.appendFields(urlBuilder, newsItem.recommendType, "&appkey=", hashedAppKey);
                }
            }

        }

        if (AppUtils.isEmptyText(url)) {
            return;
        }
        Intent detailIntent = new Intent(this.context, LockScreenNewsDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required by Android when starting an activity from a context
        // that is not an Activity.
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        detailIntent.putExtra("url", url);
        this.context.startActivity(detailIntent);
    }
}
