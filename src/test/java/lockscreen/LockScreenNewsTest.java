/*
 * Drives the lock-screen news feature under Robolectric against a local test server whose news
 * endpoint is answered by NewsEndpoints. The tests cover the screen-off receiver, which opens the
 * news screen only inside its show window, and the first page with ad rows mixed in. They also
 * cover paging, pull-to-refresh, load failures, the detail WebView's error and retry handling, and
 * ad clicks that either open a landing page or start a download. setUp clears every static
 * singleton and the server's recorded state, so each test begins from the same empty state. The
 * helpers at the end open the news screen, read an ad's number, find an ad row and run the main
 * looper.
 */
package lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.dortetix.launcher.PageHost;
import com.lockscreen.news.ui.LockScreenNewsActivity;
import com.lockscreen.news.ui.LockScreenNewsDetailActivity;
import com.lockscreen.news.ui.LockScreenNewsView;
import com.sh.sdk.raldetor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.device.DeviceInfo;
import app.lockscreen.data.AdData;
import app.lockscreen.data.KeyRecorder;
import app.lockscreen.news.AdPool;
import app.lockscreen.news.AdStore;
import app.lockscreen.news.NewsFetchCallback;
import lib.news.feed.model.ImageItem;
import lib.news.feed.model.NewsItem;
import lockscreen.model.AdItem;
import lockscreen.receiver.LockScreenStarter;
import lockscreen.util.Md5Util;
import stubs.device.StandInServer;
import stubs.device.Wait;
import stubs.server.GameServer;
import stubs.server.NewsEndpoints;

@RunWith(RobolectricTestRunner.class)
// A plain Application hosts the tests: DortetixApplication's start (StartTest) stays out of them.
@Config(application = Application.class)
public class LockScreenNewsTest {
    /**
     * Set fresh in each setUp run; broadcasts, permissions, started activities and shared
     * preferences all go through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server starts before any code under test can fetch, and the news route is reset here
        // because some tests swap its handler for one that fails.
        StandInServer.start();
        GameServer.handle("/NewsCenter/locksc", NewsEndpoints::news);
        // Clears any show window a previous test set, so the receiver gets the endpoint's default
        // config.
        NewsEndpoints.showTimes = null;
        // Emptied so that report assertions only see the show, click and download reports from
        // this test.
        NewsEndpoints.reports.clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Each static singleton is dropped so the next use builds a new receiver, ad pool and
        // download store instead of keeping one from the last test.
        LockScreenStarter.receiver = null;
        AdPool.instance = null;
        AdStore.instance = null;
        KeyRecorder.Holder.instance = new KeyRecorder();
    }

    @Test
    public void screenOffInsideAShownWindowOpensTheNewsScreenAndOutsideNothing() {
        LockScreenStarter.start(app);
        // start registers the receiver asynchronously, so the broadcast below would be lost if it
        // were sent before this wait.
        Wait.until(() -> LockScreenStarter.receiver != null);
        // An open detail page lets the test check that screen-off also closes it.
        Activity detail = Robolectric.buildActivity(LockScreenNewsDetailActivity.class,
                new Intent().putExtra("url", GameServer.base() + "/news/more.html")).setup().get();

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered on the main looper, so nothing has happened until idle runs
        // it.
        idle();
        assertTrue(detail.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenNewsActivity.class.getName(), started.getComponent().getClassName());
        // The started screen gets its config as a serializable AdItem, and the test expects its
        // detail url to be the server's more.html page.
        assertEquals(GameServer.base() + "/news/more.html", ((AdItem) started.getSerializableExtra("lockscreen_config")).detailUrl);
        assertEquals(DeviceInfo.ProviderHolder.instance.resolveDeviceId(app), started.getStringExtra("ime"));
        assertEquals(app.getString(R.string.lock_screen_app_key), started.getStringExtra("app_key"));

        long now = System.currentTimeMillis() / 1000;
        // Both bounds, two hours ago and one hour ago, are already past, so the current time falls
        // outside the window.
        NewsEndpoints.showTimes = Arrays.asList(String.valueOf(now - 7200), String.valueOf(now - 3600));
        LockScreenStarter.start(app);
        // A second start refetches the config in the background, so the wait goes on until the
        // receiver holds the new show times.
        Wait.until(() -> LockScreenStarter.receiver.config.showTimes.equals(NewsEndpoints.showTimes));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theNewsScreenShowsTheFirstPageWithAdsInRowsTwoSixAndTen() {
        List<NewsItem> list = openNewsScreen().newsView.newsList;

        // Ten news rows plus three ad rows; the first page's topics carry news numbers 100000 to
        // 100009 and page 0.
        assertEquals(13, list.size());
        assertEquals("新闻 100000（第0页）", list.get(0).topic);
        assertEquals("新闻 100009（第0页）", list.get(12).topic);
        for (int row = 0; row < list.size(); row++) {
            assertEquals("row " + row, row == 2 || row == 6 || row == 10, list.get(row).ad != null);
        }
        // styles 001, 002, 003 give big, single and three image rows, and each inserted ad reports its showing
        List<String> shown = new ArrayList<>();
        for (int row : new int[]{2, 6, 10}) {
            AdData ad = list.get(row).ad;
            // Expected row type by ad style: 001 gives 1, 002 gives 0, anything else (003 here)
            // gives 2.
            assertEquals(ad.style.equals("001") ? 1 : ad.style.equals("002") ? 0 : 2, list.get(row).type);
            shown.add("show " + adNumber(ad));
        }
        // Show reports are sent in the background, so the test waits for all three instead of
        // checking at once.
        Wait.until(() -> NewsEndpoints.reports.containsAll(shown));
    }

    @Test
    public void adsGoEveryFourthRowFromTheThirdAndAThreeImageRowTakesOneImage() {
        // A bare Activity hosts the view, so the presenter and adapter can be driven without the
        // news screen's own loading.
        LockScreenNewsView view = new LockScreenNewsView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        // Trace for each count: one news item never reaches row 2, so no ad. Two news items give
        // rows 0 and 1 and then an ad at row 2. Five news items give an ad at 2, news at 3 to 5
        // and an ad at 6. An ad is appended even when no news follows it.
        for (int count : new int[]{1, 2, 5}) {
            AdPool.getInstance().cachedAds.clear();
            for (int i = 0; i < 5; i++) {
                AdData ad = new AdData();
                ad.style = "003";
                ad.title = "ad " + i;
                // Each ad has style 003 (the three-image type) but only one image, so rendering
                // its row shows that one image is enough.
                ad.images = new ArrayList<>(Collections.singletonList(new ImageItem()));
                AdPool.getInstance().cachedAds.add(ad);
            }
            ArrayList<NewsItem> news = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                news.add(new NewsItem());
            }
            // The list goes straight into the fetch callback, so no request reaches the server.
            new NewsFetchCallback(view.presenter, true, true, 0).onResponse(news);
            List<Integer> adRows = new ArrayList<>();
            for (int row = 0; row < view.newsList.size(); row++) {
                if (view.newsList.get(row).ad != null) {
                    adRows.add(row);
                    // Each ad row is rendered to make sure building its view succeeds.
                    view.adapter.getView(row, null, (ListView) view.findViewById(R.id.news_list));
                }
            }
            assertEquals("of " + count, count == 1 ? Collections.emptyList() : count == 2 ? Arrays.asList(2) : Arrays.asList(2, 6), adRows);
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingLoadsNewerNews() {
        LockScreenNewsView view = openNewsScreen().newsView;
        List<NewsItem> list = view.newsList;

        // Rendering the third row from the end (row 10 of 13) triggers loading of the next page.
        view.adapter.getView(list.size() - 3, null, (ListView) view.findViewById(R.id.news_list));
        Wait.until(() -> list.size() > 13);
        // Page 1 is appended after the last first-page row and begins with news 100010.
        assertEquals("新闻 100010（第1页）", list.get(13).topic);
        assertEquals("新闻 100019（第1页）", list.get(list.size() - 1).topic);

        // A pull while the list is recent loads page -1 and puts it in front of the current rows.
        view.onRefresh();
        Wait.until(() -> list.get(0).topic != null && list.get(0).topic.contains("第-1页"));
        assertEquals("新闻 99990（第-1页）", list.get(0).topic);
        assertEquals(View.VISIBLE, view.tipView.getVisibility());
        // The tip text is the refresh prompt formatted with 13.
        assertEquals(app.getString(R.string.news_refresh_prom, 13), ((TextView) view.tipView).getText().toString());

        // after 90 minutes a pull starts over with the first page
        app.getSharedPreferences("lock_screen_news_prefs", 0).edit()
                .putLong("key_last_full_refresh_time", System.currentTimeMillis() - 91 * 60 * 1000L).apply();
        view.onRefresh();
        // The last full refresh is set to 91 minutes ago, which is more than 90, so the pull
        // replaces the whole list with page 0 and its size returns to 13.
        Wait.until(() -> list.size() == 13);
        assertEquals("新闻 100000（第0页）", list.get(0).topic);
    }

    @Test
    public void aFailedNextPageOffersARetryAndAFailedFirstPageClosesTheScreen() {
        LockScreenNewsView view = openNewsScreen().newsView;
        // A handler returning null makes every news request fail from here on.
        GameServer.handle("/NewsCenter/locksc", r -> null);
        view.pageLoader.load(false);
        TextView footerText = (TextView) view.findViewById(R.id.footer_text);
        Wait.until(() -> footerText.getText().toString().equals("加载失败，点击重新加载"));
        // The loading flag must be clear after the failure, or the retry click could not start a
        // new load.
        assertFalse(view.loadingState.loading);

        GameServer.handle("/NewsCenter/locksc", NewsEndpoints::news);
        // Clicking the footer retries the failed page now that the normal handler is back.
        view.pageLoader.footer.root.performClick();
        Wait.until(() -> view.newsList.size() > 13);
        assertEquals(app.getString(R.string.news_loading_more), footerText.getText().toString());

        GameServer.handle("/NewsCenter/locksc", r -> null);
        // A new key recorder and empty news preferences leave the second screen nothing stored
        // from the first, so it depends entirely on a first page that fails.
        KeyRecorder.Holder.instance = new KeyRecorder();
        app.getSharedPreferences("lock_screen_news_prefs", 0).edit().clear().apply();
        LockScreenNewsActivity second = Robolectric.buildActivity(LockScreenNewsActivity.class).setup().get();
        // When its first page fails, the news screen closes itself.
        Wait.until(second::isFinishing);
    }

    @Test
    public void tappingANewsItemOpensItsDetailPageWhichRetriesAfterAnErrorAndAnAdReportsItsClick() {
        LockScreenNewsActivity activity = openNewsScreen();
        ListView listView = (ListView) activity.newsView.findViewById(R.id.news_list);

        listView.performItemClick(null, 0, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        String url = intent.getStringExtra("url");
        // The detail url carries the ime and page values from the intent, and its appkey is the
        // MD5 of the app key passed in by openNewsScreen.
        assertEquals(GameServer.base() + "/news/detail/100000.html?mq=mp016&ime=ime-1&pgnum=0&idx=0&fr=standin&ishot=0"
                + "&suptop=0&batchid=0&recommendtype=0&appkey=" + Md5Util.md5("key-1"), url);

        LockScreenNewsDetailActivity detail = Robolectric.buildActivity(LockScreenNewsDetailActivity.class, intent).setup().get();
        WebView webView = detail.webView.webView;
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The error is raised for a request to the page url itself, which is the case that shows
        // the error view.
        client.onReceivedError(webView, PageHost.request(url, true), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        });
        assertEquals(View.VISIBLE, detail.errorView.getVisibility());
        // A different page is loaded first, so the next assertion proves that retry reloads the
        // detail url.
        webView.loadUrl("about:blank");
        detail.findViewById(R.id.detail_retry).performClick();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        client.onPageStarted(webView, url, null);
        // A page start hides the error view again.
        assertEquals(View.GONE, detail.errorView.getVisibility());

        // an ad of action "0" opens its landing page
        int row = rowOfAd(activity.newsView.newsList, "0");
        int ad = adNumber(activity.newsView.newsList.get(row).ad);
        listView.performItemClick(null, row, row);
        // The landing url ends with the ad's number, which ties it to the ad that was clicked.
        assertEquals(GameServer.base() + "/ads/landing/" + ad + ".html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        Wait.until(() -> NewsEndpoints.reports.contains("click " + ad));
    }

    @Test
    public void aDetailPageStaysShownWhenOnlyOneOfItsImagesFails() {
        String url = GameServer.base() + "/news/detail/100000.html";
        LockScreenNewsDetailActivity detail = Robolectric.buildActivity(LockScreenNewsDetailActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        WebView webView = detail.webView.webView;
        // The failing request is for one image of the page, not for the page url itself.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, PageHost.request(GameServer.base() + "/news/img/1.jpg", false), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_FILE_NOT_FOUND;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_FILE_NOT_FOUND";
            }
        });
        assertEquals(View.GONE, detail.errorView.getVisibility());
    }

    @Test
    public void aDownloadAdGoesToTheDownloadManagerAndItsCompletionIsReported() {
        LockScreenNewsActivity activity = openNewsScreen();
        ListView listView = (ListView) activity.newsView.findViewById(R.id.news_list);

        // an ad of action "1" downloads its APK
        int row = rowOfAd(activity.newsView.newsList, "1");
        int ad = adNumber(activity.newsView.newsList.get(row).ad);
        listView.performItemClick(null, row, row);
        // Download ids map to their ads, so the completion broadcast can find the ad to report.
        Map<Long, AdData> downloads = AdStore.getInstance().adsById;
        assertEquals(1, downloads.size());
        long id = downloads.keySet().iterator().next();
        DownloadManager manager = (DownloadManager) app.getSystemService(DownloadManager.class);
        // The request queued with the DownloadManager points at the APK named after the ad's
        // number.
        assertEquals(Uri.parse(GameServer.base() + "/ads/apk/" + ad + ".apk"), shadowOf(shadowOf(manager).getRequest(id)).getUri());
        Wait.until(() -> NewsEndpoints.reports.containsAll(Arrays.asList("click " + ad, "startDown " + ad)));

        // The completion broadcast carries the id the download was queued under, and idle delivers
        // it.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertEquals("下载任务完成~", ShadowToast.getTextOfLatestToast());
        // Handling the completion removes the entry, leaving the map empty.
        assertTrue(downloads.isEmpty());
        Wait.until(() -> NewsEndpoints.reports.contains("endDown " + ad));
    }

    private LockScreenNewsActivity openNewsScreen() {
        // The ime and app key given here are the values the detail url test expects in its query.
        Intent intent = new Intent(app, LockScreenNewsActivity.class).putExtra("ime", "ime-1").putExtra("app_key", "key-1");
        LockScreenNewsActivity activity = Robolectric.buildActivity(LockScreenNewsActivity.class, intent).setup().get();
        // The first page arrives in the background, so the helper waits until the list has rows
        // before returning the screen.
        Wait.until(() -> !activity.newsView.newsList.isEmpty());
        assertNotNull(activity.newsView.adapter);
        return activity;
    }

    /** The stand-in numbers its ads in the order served and puts the number in the title. */
    private static int adNumber(AdData ad) {
        // Takes everything after the first space as the number, e.g. "ad 12": indexOf(' ') is 2,
        // substring(3) is "12", giving 12.
        return Integer.parseInt(ad.title.substring(ad.title.indexOf(' ') + 1));
    }

    /**
     * Returns the first matching row; when none matches it throws an AssertionError so the test
     * fails with the action named.
     */
    private static int rowOfAd(List<NewsItem> list, String actionType) {
        for (int row = 0; row < list.size(); row++) {
            if (list.get(row).ad != null && actionType.equals(list.get(row).ad.actionType)) {
                return row;
            }
        }
        throw new AssertionError("no ad of action " + actionType);
    }

    private static void idle() {
        // Runs every task queued on the main looper, including delivery of pending broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
