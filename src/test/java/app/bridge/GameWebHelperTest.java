package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import app.core.GameConfig;
import app.core.HashUtil;
import app.core.web.jsbridge.BridgeHandler;
import app.raldetor.ChannelHelper;
import app.raldetor.ResDownloader;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.JsAnswers;
import stubs.device.StandInServer;
import stubs.device.Wait;
import stubs.server.BridgeEndpoints;
import stubs.server.GameServer;

/** The game web view: its page, resources (assets, cache, CDN), recorded videos and the hall's logo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameWebHelperTest {
    private static String page;
    private Activity activity;
    private GameWebHelper helper;
    private WebViewClient client;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
        page = GameServer.base() + "/game/1/index.html";
    }

    @AfterClass
    public static void stopServer() {
        GameServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper is created below, after the activity already has this root frame as its
        // content view.
        FrameLayout root = new FrameLayout(activity);
        root.setId(R.id.wvRoot);
        activity.setContentView(root);
        MainActivity.appContext = activity;
        // as the app's start (DortetixApplication.onCreate) sets up the channel helper's prefs
        ChannelHelper.getInstance().context = activity.getApplication();
        ChannelHelper.getInstance().prefs = activity.getSharedPreferences("applogstates", 0);
        // own-server build, online, not a debuggable one: missing resources are reported
        app.bridge2.GameConfig.authStateCode = 0;
        app.bridge2.GameConfig.debugMode = false;
        GameConfig.splashLogoReady = false;
        // GameConfig.appChannel serves here as the resource cache folder: cached files are stored
        // under it, named by their MD5 from the resource map.
        GameConfig.appChannel = activity.getFilesDir() + File.separator + "resCache" + File.separator;
        new File(GameConfig.appChannel).mkdirs();
        // GameConfig.userId serves here as the folder that recorded videos are written to, which
        // the video test lists.
        GameConfig.userId = activity.getExternalCacheDir() + File.separator + "media" + File.separator;
        new File(GameConfig.userId).mkdirs();
        // Clearing the singleton makes getInstance build a new helper and web view, so no client,
        // handler or page state carries over between tests.
        GameWebHelper.instance = null;
        helper = GameWebHelper.getInstance();
        client = helper.webView.getWebViewClient();
    }

    /** The page's resource map, as startLoad fetches it from the game's files.bin. */
    private void startLoad() throws Exception {
        // A fresh empty map means the wait below only ends once this load's map has arrived, not
        // an earlier test's.
        GameConfig.settingsMap = new HashMap<>();
        GameWebHelper.startLoad(page);
        // The map arrives asynchronously. The assert after the wait fails the test if the wait
        // ended without the entry.
        Wait.until(() -> GameConfig.settingsMap.containsKey("game.js"));
        assertTrue(GameConfig.settingsMap.containsKey("game.js"));
    }

    private String request(String url) throws Exception {
        // Calls the interception hook the web view would call; a null response fails with the URL
        // as the message.
        WebResourceResponse response = client.shouldInterceptRequest(helper.webView, get(url));
        assertNotNull(url, response);
        return read(response.getData());
    }

    /**
     * Minimal GET request: only getUrl carries test data, and the other members return fixed
     * values.
     */
    private static WebResourceRequest get(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    private static String read(InputStream in) throws Exception {
        // Try-with-resources on the parameter closes the stream after all its bytes are read as
        // UTF-8.
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int fetches(String path) {
        int count = 0;
        // Server threads append to the request log while the test reads it, so the scan holds the
        // list's lock. Matching is by prefix on "GET " plus the path.
        synchronized (GameServer.requests) {
            for (String line : GameServer.requests) if (line.startsWith("GET " + path)) count++;
        }
        return count;
    }

    @Test
    public void pageGetsTheBridgeScriptsInjectedAndServedFromAssets() throws Exception {
        startLoad();
        String html = request(page);
        // The two bridge scripts are inserted right after the opening html tag, ahead of head,
        // with CRLF line breaks.
        assertTrue(html, html.startsWith("<html>\r\n<script type=\"text/javascript\" src=\"../WebJSBridge.js\"></script>"
                + "\r\n<script type=\"text/javascript\" src=\"../captureVideo.js\"></script><head>"));
        String script = request(GameServer.base() + "/game/WebJSBridge.js");
        // The script URL sits one level above the game folder, and its body must match the bundled
        // asset byte for byte.
        assertEquals(read(activity.getAssets().open("WebJSBridge.js")), script);
    }

    @Test
    public void pageMessageThroughTheGameViewReachesItsHandler() throws Exception {
        // A one-element array lets the anonymous handler hand the received data back to the test.
        final String[] got = new String[1];
        helper.webView.registerHandler("echo", new app.core.web.jsbridge.ResponseCallback() {
            @Override
            public void handle(String data, BridgeHandler function) {
                got[0] = data;
                function.onCallback("{\"code\":1}", true);
            }
        });
        // The queue-message URL only signals that messages are waiting; the client claims it by
        // returning true.
        assertTrue(client.shouldOverrideUrlLoading(helper.webView, "webjsbridge://__QUEUE_MESSAGE__/"));
        // The return/_fetchQueue URL carries the URL-encoded JSON array of messages, which is
        // dispatched by handler name to "echo".
        assertTrue(client.shouldOverrideUrlLoading(helper.webView, "webjsbridge://return/_fetchQueue/"
                + Uri.encode("[{\"handlerName\":\"echo\",\"data\":{\"param\":1},\"callbackId\":\"cb_1\"}]")));
        assertEquals("{\"param\":1}", got[0]);
        // The handler's callback is queued as a response whose responseId is the page's
        // callbackId, "cb_1".
        assertEquals("cb_1", helper.webView.getStartupMessage().get(0).responseId);
    }

    @Test
    public void resourcesComeFromTheCdnThenTheCacheAndABadCopyIsFetchedAgain() throws Exception {
        startLoad();
        String expected = new String(BridgeEndpoints.resources.get("game.js"), StandardCharsets.UTF_8);
        String url = GameServer.base() + "/game/1/game.js";
        // Other tests share the server's request log, so counts are compared against this starting
        // value.
        int before = fetches("/game/1/game.js");
        // First request: nothing is cached yet, so it is fetched from the server once and written
        // to the cache under its MD5 name.
        assertEquals(expected, request(url));
        assertEquals(before + 1, fetches("/game/1/game.js"));
        File cached = new File(GameConfig.appChannel + GameConfig.settingsMap.get("game.js"));
        assertTrue(cached.isFile());

        // Second request is answered from the cache, so the fetch count stays the same.
        assertEquals(expected, request(url));
        assertEquals(before + 1, fetches("/game/1/game.js"));

        // Overwriting the cached copy with bytes that don't match its MD5 forces the next request
        // to fetch again (count +2) and to rewrite the file with the correct content.
        FileOutputStream out = new FileOutputStream(cached);
        out.write("broken".getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals(expected, request(url));
        assertEquals(before + 2, fetches("/game/1/game.js"));
        assertEquals(expected, read(new java.io.FileInputStream(cached)));

        // the page's cleanCacheObj deletes the cache folder: the next load fetches and caches again
        app.raldetor.CacheUtils.clearCache(activity);
        // After the cache folder is cleared, the same URL is fetched again (count +3) and cached
        // again.
        assertEquals(expected, request(url));
        assertEquals(before + 3, fetches("/game/1/game.js"));
        assertTrue(cached.isFile());
    }

    @Test
    public void bundledAssetsComeBeforeCacheAndCdn() throws Exception {
        startLoad();
        // a resource whose MD5 names a file of assets/webpage
        String bundled = read(activity.getAssets().open("webpage/files1.bin")).split("\\|")[1];
        GameConfig.settingsMap.put("bundled.html", bundled);
        String url = GameServer.base() + "/game/1/bundled.html";
        assertEquals(read(activity.getAssets().open("webpage/" + bundled)), request(url));
        // Zero server hits shows the assets folder is checked before the cache and the CDN.
        assertEquals(0, fetches("/game/1/bundled.html"));
    }

    @Test
    public void prefetchFillsTheCacheAndAnswersThePage() throws Exception {
        startLoad();
        // Resetting the downloader singleton makes this test's setUrls run on a fresh instance.
        ResDownloader.instance = null;
        JsAnswers replies = JsAnswers.register("downRes");
        ResDownloader.getInstance().setUrls(Arrays.asList("game.js", "config.json"));
        Wait.until(() -> !replies.answers.isEmpty());
        // One answer arrives for the whole list, not one per file.
        assertEquals(1, replies.answers.size());
        for (String name : Arrays.asList("game.js", "config.json")) {
            String md5 = GameConfig.settingsMap.get(name);
            // Each cached file's computed MD5 must equal its map entry, so the prefetch stored
            // correct content under the right name.
            assertEquals(name, md5, HashUtil.computeMd5(new java.io.FileInputStream(GameConfig.appChannel + md5)));
        }
        // all of them cached now: nothing to fetch, and the page still gets its answer
        JsAnswers again = JsAnswers.register("downRes");
        ResDownloader.getInstance().setUrls(Arrays.asList("game.js", "config.json"));
        Wait.until(() -> !again.answers.isEmpty());
        assertEquals(1, again.answers.size());
    }

    @Test
    public void prefetchOfALongListWithNothingToFetchAnswersThePage() throws Exception {
        startLoad();
        ResDownloader.instance = null;
        JsAnswers replies = JsAnswers.register("downRes");
        // files the resource map doesn't list: none to fetch
        List<String> urls = new ArrayList<>();
        // 50000 names that are absent from the map: none need fetching, yet exactly one answer
        // must still reach the page.
        for (int i = 0; i < 50000; i++) {
            urls.add("notes/" + i + ".txt");
        }
        ResDownloader.getInstance().setUrls(urls);
        Wait.until(() -> !replies.answers.isEmpty());
        assertEquals(1, replies.answers.size());
    }

    @Test
    public void resourceMissingFromTheMapIsReportedToTheServer() throws Exception {
        startLoad();
        // Reports from earlier tests are cleared so the first entry belongs to this request.
        BridgeEndpoints.errorReports.clear();
        String url = GameServer.base() + "/game/1/absent.png";
        // A name that is absent from the map gets a null response, leaving the load to the web
        // view. The report to the server is sent asynchronously, so the test waits for it.
        assertEquals(null, client.shouldInterceptRequest(helper.webView, get(url)));
        Wait.until(() -> !BridgeEndpoints.errorReports.isEmpty());
        assertTrue(BridgeEndpoints.errorReports.get(0).get("content").contains(url));
    }

    @Test
    public void mapWithoutFormatMarkKeepsItsFirstEntry() throws Exception {
        // A map body with no format mark is plain comma-separated name|MD5 pairs; the check on
        // "game.js" shows the first pair is not dropped.
        GameServer.handle("/plain/files.bin", r -> GameServer.Reply.text("game.js|ABC,img/a.png|DEF"));
        GameConfig.settingsMap = new HashMap<>();
        GameWebHelper.loadResourceMap(GameServer.base() + "/plain/files.bin");
        assertEquals("ABC", GameConfig.settingsMap.get("game.js"));
        assertEquals("DEF", GameConfig.settingsMap.get("img/a.png"));
    }

    @Test
    public void recordedVideoFromThePageIsSavedWithTheVideos() throws Exception {
        GameWebHelper.JsBridgeHandler handler = (GameWebHelper.JsBridgeHandler)
                shadowOf((android.webkit.WebView) helper.webView.getView()).getJavascriptInterface("WebViewHandler");
        // The data-URL header is stripped and the base64 payload is decoded into a new .webm file
        // in the videos folder; the 4-byte length shows only the payload is written.
        handler.receiveWebmBase64("data:video/webm;base64,GkXfow==");
        File[] videos = new File(GameConfig.userId).listFiles();
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().endsWith(".webm"));
        assertEquals(4, videos[0].length());
    }

    @Test
    public void logoBringsTheHallBackAndShowWebViewReturnsToTheGame() throws Exception {
        // Registering before the click makes sure both background notices to the page are
        // captured.
        JsAnswers replies = JsAnswers.register("onBackgroundChange");
        GameWebHelper.initWebView();
        GameConfig.gamesById.clear();
        // Clicking the logo shows the hall view and hides the game view.
        WebGameController.logoView.performClick();
        assertEquals(View.VISIBLE, WebGameController.webView.getVisibility());
        assertEquals(View.INVISIBLE, helper.webView.getVisibility());
        // The notice's JSON is embedded as a string inside the answer, which is why its quotes
        // appear backslash-escaped.
        assertTrue(replies.answers.get(0).contains("{\\\"isBackground\\\":true}"));

        // showWebView reverses the switch, and the page's second notice reports isBackground
        // false.
        WebGameController.showWebView();
        assertEquals(View.INVISIBLE, WebGameController.webView.getVisibility());
        assertEquals(View.VISIBLE, helper.webView.getVisibility());
        assertTrue(replies.answers.get(1).contains("{\\\"isBackground\\\":false}"));
    }
}
