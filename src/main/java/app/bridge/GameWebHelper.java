/*
 * Embeds the game's web view in the activity's R.id.wvRoot container and answers its resource
 * requests from bundled assets, a local download cache or the network. getInstance creates the
 * helper on the main thread, or posts SingletonInitRunnable there from other threads. startLoad
 * then runs LoadTask, which fills GameConfig.settingsMap from the resource map before LoadUrlTask
 * loads the page. ResourceWebViewClient rewrites index.html to add the bridge scripts and maps
 * each other resource URL to a file name through settingsMap. Names not found in assets are
 * downloaded into the GameConfig.appChannel folder, whose size, file list and use times live in
 * static fields shared by every load and trimmed from the front of cachedFiles.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.dortetix.h5game.web.JSBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

import app.core.GameConfig;
import app.core.HashUtil;
import app.core.SplashScreen;
import app.core.web.jsbridge.BridgeWebViewClient;
import app.game.sdk.LoginManager;
import app.anim.LoadingOverlay;
import app.login2.DebugLog;
import app.net.HttpUtil;
import app.raldetor.CacheUtils;
import app.raldetor.FileHelper;
import app.raldetor.FileUtils;
import app.raldetor.ResDownloader;
import app.support.Logger;
import app.util.StringUtil2;

public class GameWebHelper {

    /**
     * Passed to every PatchProxy.proxy check in this class, including the one LoadTask makes; a
     * check whose result isSupported returns or skips before the code it guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    /**
     * Bytes held in the cache folder: measured once at construction, raised by each download and
     * lowered by each eviction, both under the GameWebHelper.class lock.
     */
    public static long cacheBytes;
    /**
     * resTime.properties in the cache folder; resTimes is written back to it after each change.
     */
    public static File resTimesFile;
    /**
     * Maps each cached file name to the time in milliseconds it was last served from the cache or
     * downloaded.
     */
    public static Properties resTimes;
    /**
     * Cached file names, taken from resTimes at construction and sorted; eviction removes names
     * from index 0 and new downloads are appended at the end, so entries nearer the front are
     * deleted first.
     */
    public static List cachedFiles;
    /**
     * Volatile so the double-checked test in getInstance sees a fully built helper from any
     * thread.
     */
    public static volatile GameWebHelper instance;
    public BridgeWebView webView;
    public static Context appContext;
    /**
     * Cleared by startLoad; while it is false, onPageFinished also calls
     * WebGameController.showWebView.
     */
    public static boolean pageLoaded;
    public static boolean initialized;
    /**
     * Length of GameConfig.origin plus pathPrefix, set by startLoad; shouldInterceptRequest drops
     * this many leading characters from a URL to get its settingsMap key.
     */
    public static int basePathLength;
    /** When true, X5InitCallback runs loadLoginPage once the X5 core is ready. */
    public static boolean loadLoginPending;

    /**
     * Leaves activity and webView null when the login manager is inactive or no activity is given,
     * which is why LoadUrlTask checks webView before loading.
     */
    public GameWebHelper(Activity activity) {
        if (!LoginManager.instance().isActive() || activity == null) {
            return;
        }
        this.activity = activity;
        // On API 29 and later with a TBS core version below 45114, QbSdk is told to use the system
        // WebView; this runs before the BridgeWebView below is created.
        if (Build.VERSION.SDK_INT >= 29 && QbSdk.getTbsVersion(activity) < 45114) {
            QbSdk.forceSysWebView();
        }
        // initializeSettings dereferences webView, so the view is created and attached first.
        this.webView = new BridgeWebView(this.activity);
        ((ViewGroup) this.activity.findViewById(R.id.wvRoot)).addView(this.webView);

        WebGameController.initialize(this.activity);
        initializeSettings();

        try {
            // If measuring fails, cacheBytes keeps its earlier value, zero on the first build.
            cacheBytes = CacheUtils.getFolderSize(new File(GameConfig.appChannel));
        } catch (Exception e) {
            e.printStackTrace();
        }

        resTimesFile = new File(StringUtil2.joinPath(new StringBuilder(), GameConfig.appChannel, "resTime.properties"));
        resTimes = FileHelper.loadProperties(resTimesFile);
        // cachedFiles copies every name recorded in resTimes; sortCachedFiles then fixes the order
        // eviction follows.
        cachedFiles = new ArrayList(resTimes.keySet());
        sortCachedFiles();
    }

    /**
     * The three PatchProxy checks guard separate steps: a supported first check skips only the
     * settings, while a supported second or third check returns and skips every step after it.
     */
    private void initializeSettings() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 469, new Class[0], Void.TYPE).isSupported) {
            WebSettings settings = this.webView.getSettings();
            settings.setAllowUniversalAccessFromFileURLs(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(false);
            settings.setUseWideViewPort(true);
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setCacheMode(2);
        }

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 460, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Remote debugging of page content follows GameConfig.splashLogoReady.
        WebView.setWebContentsDebuggingEnabled(GameConfig.splashLogoReady);
        this.webView.setWebViewClient(new ResourceWebViewClient(this.webView));
        // Page JavaScript reaches JsBridgeHandler as the global WebViewHandler, for example
        // WebViewHandler.receiveWebmBase64(dataUrl).
        this.webView.addJavascriptInterface(new JsBridgeHandler(), "WebViewHandler");
        this.webView.setDownloadListener(new WebDownloadListener(this));

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 468, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // JSBridge.mWebView is set before the loop so the methods invoked below find the view.
        JSBridge.mWebView = this.webView;
        try {
            // Each declared JSBridge method is invoked with no arguments; JSBridge.class is passed
            // as the receiver, which a static method ignores.
            for (Method method : Class.forName("com.dortetix.h5game.web.JSBridge").getDeclaredMethods()) {
                // one method that is not a registration (it takes arguments) must not stop the rest
                try {
                    method.invoke(JSBridge.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loadResource evicts from index 0, so the LongStringComparator order set here decides which
     * cached files are deleted first.
     */
    private static void sortCachedFiles() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 455, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Collections.sort(cachedFiles, new LongStringComparator());
    }

    /**
     * Returns the helper, creating it on first use. On the main thread it is built under the class
     * lock after a second null test; on another thread SingletonInitRunnable is only posted to the
     * UI thread while the login manager is active, and the current value is returned, which stays
     * null until that runnable has run. MainActivity.appContext must be an Activity for the cast
     * to succeed.
     */
    public static GameWebHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 471, new Class[0], GameWebHelper.class);
        if (proxy.isSupported) {
            return (GameWebHelper) proxy.result;
        }

        if (instance == null) {
            Activity activity = (Activity) MainActivity.appContext;
            // A supported check here skips creation, so the method returns whatever instance
            // holds, possibly null.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 470, new Class[]{Activity.class}, GameWebHelper.class);
            if (!result.isSupported) {
                if (instance == null) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        synchronized (GameWebHelper.class) {
                            if (instance == null) {
                                instance = new GameWebHelper(activity);
                            }
                        }
                    } else if (LoginManager.instance().isActive()) {
                        activity.runOnUiThread(new SingletonInitRunnable());
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Starts a page load: pageLoaded is reset and the base URL stored before LoadTask runs on its
     * own thread, because LoadTask may fetch the resource map over HTTP, which Android forbids on
     * the main thread.
     */
    public static void startLoad(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 466, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        pageLoaded = false;
        GameConfig.setBaseUrl(url);
        // Example: if origin plus pathPrefix is 20 characters, a 32-character resource URL yields
        // as its key the 12 characters from index 20 on.
        basePathLength = (GameConfig.origin + GameConfig.pathPrefix).length();
        new Thread(new LoadTask(url)).start();
    }

    /**
     * Starts the load one second later on a new thread and sets pageLoaded right after startLoad
     * returns, so unless the page finishes first, onPageFinished for this load skips showWebView.
     */
    public static void loadDelayed(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 465, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 478, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // An interrupt only ends the wait early; the load still starts.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                GameWebHelper.startLoad(url);
                GameWebHelper.pageLoaded = true;
            }
        }).start();
    }

    /**
     * Goes through getInstance, so it may create the helper; returns null when none exists yet, as
     * on a first call from a background thread.
     */
    public static BridgeWebView getWebView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 456, new Class[0], BridgeWebView.class);
        if (proxy.isSupported) {
            return (BridgeWebView) proxy.result;
        }

        GameWebHelper instance2 = getInstance();
        if (instance2 != null) {
            return instance2.webView;
        }
        return null;
    }

    /** The hall's web view (WebGameController.webView), over the game view in R.id.wvRoot. */
    public static void initWebView() {
        // WebGameController.activity must already be set; the new view gets only JavaScript and
        // DOM storage, not the game view's file-access settings, and like any Android view it has
        // to be built on the UI thread.
        Activity activity = WebGameController.activity;
        BridgeWebView hallView = new BridgeWebView(activity);
        WebSettings settings = hallView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        hallView.setWebViewClient(new WebGameController.GameWebViewClient(hallView));
        ((ViewGroup) activity.findViewById(R.id.wvRoot)).addView(hallView);
        WebGameController.webView = hallView;
    }

    /** A download the page starts opens in the browser. */
    public static void handleDownload(GameWebHelper gameWebHelper, String url) {
        // If no installed app handles ACTION_VIEW for this URL, startActivity throws
        // ActivityNotFoundException to the caller.
        gameWebHelper.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Picks the first page. In debug mode the game list comes from the bundled
     * loginpage/list.json, and exactly one game opens through WebGameController.loadPage; outside
     * debug mode zero or one game starts the main game's URL, falling back to GameConfig.gameUrl
     * when the main id has no entry. Every other case, such as three games in either mode, opens
     * the hall.
     */
    public static void loadLoginPage() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 463, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (app.bridge2.GameConfig.debugMode) {
            try {
                // A read or parse failure leaves the game list as it was, and the count test below
                // then uses the earlier gamesById.
                String listJson = HttpUtil.readStream(MainActivity.appContext.getAssets().open("loginpage/list.json"), "utf-8");
                JSONArray gameList = new JSONArray(listJson);
                GameConfig.loadGameList(gameList);
                WebGameController.gameListCode = gameList.toString();
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            if (GameConfig.gamesById.size() == 1) {
                WebGameController.pageId = GameConfig.mainGameId;
                WebGameController.loadPage(false);
                return;
            }
        } else if (GameConfig.gamesById.size() <= 1) {
            WebGameController.pageId = GameConfig.mainGameId;
            GameConfig.GameEntry entry = GameConfig.gamesById.get(GameConfig.mainGameId);
            startLoad(entry != null ? entry.url : GameConfig.gameUrl);
            return;
        }
        // the hall works in the views and activity the game view's creation sets up
        getInstance();
        WebGameController.loadGame();
    }

    /**
     * Fills GameConfig.settingsMap from a resource map at an http URL or an asset path. The first
     * character selects the format and the rest is read as UTF-8; each comma-separated name|file
     * entry maps a URL key to a file name. Any exception, including an entry with no pipe, stops
     * the parse and keeps the entries already added.
     */
    public static void loadResourceMap(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 458, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            InputStream openGetStream;
            if (path.startsWith("http")) {
                StringBuilder sb = new StringBuilder();
                sb.append(path);
                // The timestamp query makes each request URL unique, so no cached copy of the map
                // is reused.
                sb.append("?v=");
                sb.append(System.currentTimeMillis());
                openGetStream = HttpUtil.openGetStream(sb.toString());
            } else {
                openGetStream = MainActivity.appContext.getAssets().open(path);
            }
            // first character marks the format: '1' encoded, '0' plain
            char format = (char) openGetStream.read();
            String content = HttpUtil.readStream(openGetStream, "utf-8");
            if (format == '1') {
                content = new String(decodeHexChars(content), "utf-8");
            } else if (format != '0') {
                content = format + content;
            }
            // entries are "name|file" separated by commas
            for (String entry : content.split(",")) {
                // Example: the entry a.png|x.png maps key a.png to file x.png; the pipe is escaped
                // because split takes a regex.
                String[] split = entry.split("\\|");
                GameConfig.settingsMap.put(split[0], split[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the reload to the UI thread, where WebView calls must run; getInstance there may
     * create the helper first.
     */
    public static void reloadWebView() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 473, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 485, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                GameWebHelper instance = GameWebHelper.getInstance();
                if (instance != null) {
                    instance.webView.reload();
                }
            }
        });
    }

    // each pair of symbol characters encodes one byte, one nibble per character
    public static byte[] decodeHexChars(String encoded) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{encoded}, null, changeQuickRedirect, true, 459, new Class[]{String.class}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }

        // Each of the 16 table characters maps to its index 0 to 15, and an output byte is the
        // first character's value shifted left four bits OR'd with the second's; for example
        // values 1 and 10 give 0x1A, which is 26.
        HashMap map = new HashMap();
        char[] cArr = {',', '.', '/', ';', '\'', '[', ']', '='
                , '-', ')', '(', '*', '&', '^', '%', '@'};
        for (int i = 0; i < 16; i++) {
            map.put(cArr[i], (byte) i);
        }
        char[] charArray = encoded.toCharArray();
        // Halving the length drops an odd trailing character; a character outside the table makes
        // map.get return null and the unboxing throw, which loadResourceMap's catch absorbs.
        byte[] bytes = new byte[charArray.length / 2];
        int pos = 0;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (((Byte) map.get(charArray[pos])).byteValue() << 4 | ((Byte) map.get(charArray[pos + 1])).byteValue());
            pos += 2;
        }
        return bytes;
    }

    /**
     * Decodes a base64 WebM data URL, writes the bytes to a file named by GameConfig.userId plus
     * the current milliseconds, and shows a toast once the write succeeds.
     */
    public static void saveWebm(GameWebHelper gameWebHelper, String dataUrl) {
        if (PatchProxy.proxy(new Object[]{dataUrl}, gameWebHelper, changeQuickRedirect, false, 461, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Removing the prefix leaves the bare base64 payload; input without the prefix is
            // decoded as it is.
            byte[] decode = Base64.decode(dataUrl.replaceFirst("data:video/webm;base64,", ""), Base64.DEFAULT);
            long currentTimeMillis = System.currentTimeMillis();
            // The millisecond stamp gives each save its own name, and false opens the file to
            // overwrite rather than append.
            FileOutputStream fileOutputStream = new FileOutputStream(GameConfig.userId + currentTimeMillis + ".webm", false);
            fileOutputStream.write(decode);
            fileOutputStream.flush();
            fileOutputStream.close();
            Logger.showToast("视频保存成功。");
            String str2 = GameConfig.userId;
            String str3 = GameConfig.userId;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public class JsBridgeHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        @JavascriptInterface
        public void receiveWebmBase64(String dataUrl) {
            if (PatchProxy.proxy(new Object[]{dataUrl}, this, changeQuickRedirect, false, 486, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            GameWebHelper.saveWebm(GameWebHelper.this, dataUrl);
        }
    }

    /**
     * Client for the game page: it serves index.html with the bridge scripts added, those scripts
     * from assets, and mapped resources from assets or the download cache, and it closes the
     * splash and loading overlay when a page finishes.
     */
    public class ResourceWebViewClient extends BridgeWebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Each name is served from the app's assets when requested and linked into index.html as
         * ../name, one level above the page.
         */
        public String[] injectedScripts = {"WebJSBridge.js", "captureVideo.js"};

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            if (PatchProxy.proxy(new Object[]{webView, webResourceRequest, webResourceError}, this, changeQuickRedirect, false, 488, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            if (PatchProxy.proxy(new Object[]{webView, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 489, new Class[]{WebView.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        public ResourceWebViewClient(BridgeWebView bridgeWebView) {
            super(bridgeWebView);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, 487, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPageFinished(webView, url);
            // A load started by loadDelayed has normally set pageLoaded by now and so skips
            // showWebView.
            if (!GameWebHelper.pageLoaded) {
                WebGameController.showWebView();
            }
            // the game page is ready: the splash may close now, as the hall's page does; in SDK
            // mode once the splash ad's turn is over too (SplashTask, or the ad's end, marks it)
            SplashScreen.canDismiss = true;
            if (app.bridge2.GameConfig.authStateCode == 1) {
                SplashScreen.dismissSplash(false);
            } else {
                SplashScreen.dismissSplashNow();
            }
            // The loading overlay is dismissed on every finished page, whatever the auth state.
            LoadingOverlay.dismiss();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            // Answers a request with a local response when one can be built; otherwise the request
            // goes to super and loads normally. Any local response carries
            // Access-Control-Allow-Origin set to * so page scripts may read it across origins.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView, webResourceRequest}, this, changeQuickRedirect, false, 490, new Class[]{WebView.class, WebResourceRequest.class}, WebResourceResponse.class);
            if (proxy.isSupported) {
                return (WebResourceResponse) proxy.result;
            }

            String uri = webResourceRequest.getUrl().toString();
            WebResourceResponse loadResource;
            PatchProxyResult loadResourceProxy = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 492, new Class[]{String.class}, WebResourceResponse.class);
            if (loadResourceProxy.isSupported) {
                loadResource = (WebResourceResponse) loadResourceProxy.result;
            } else {
                // only requests ending in a known resource suffix are served here
                boolean isResource;
                PatchProxyResult suffixProxy = PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 491, new Class[]{String.class}, Boolean.TYPE);
                if (suffixProxy.isSupported) {
                    isResource = (Boolean) suffixProxy.result;
                } else {
                    // Ends-with test: for .png, a URL of length 30 matches when its last .png
                    // starts at index 26.
                    isResource = false;
                    int length = uri.length();
                    for (String suffix : GameConfig.resourceExtensions) {
                        if (uri.lastIndexOf(suffix) == length - suffix.length()) {
                            isResource = true;
                            break;
                        }
                    }
                }

                loadResource = null;
                if (isResource) {
                    try {
                        // The part after the last slash picks the branch; a query string stays
                        // part of it.
                        String fileName = uri.substring(uri.lastIndexOf("/") + 1);
                        if (fileName.equals("index.html")) {
                            InputStream stream;
                            if (app.bridge2.GameConfig.debugMode) {
                                // Debug mode reads the page from assets under webpage/, using the
                                // file name the resource map gives index.html.
                                stream = activity.getAssets().open("webpage/" + GameConfig.settingsMap.get("index.html"));
                            } else {
                                stream = HttpUtil.openGetStream(uri);
                            }
                            if (stream == null) {
                                loadResource = new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream("获取不到index.html!!!".getBytes()));
                            } else {
                                String html = HttpUtil.readStream(stream, "utf-8");
                                stream.close();
                                // inject the bridge scripts right after the <html> tag
                                Matcher htmlTag = Pattern.compile("<html(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE).matcher(html);
                                // Example: for <html lang="en"><body> the scripts go right after
                                // the tag's closing >, while with no html tag insertAt is 0 and
                                // they go at the very start.
                                int insertAt = htmlTag.find() ? htmlTag.end() : 0;
                                String head = html.substring(0, insertAt);
                                String tail = html.substring(insertAt);
                                for (String script : injectedScripts) {
                                    // Scripts are linked in array order, so WebJSBridge.js comes
                                    // before captureVideo.js.
                                    head = head + "\r\n<script type=\"text/javascript\" src=\"../" + script + "\"></script>";
                                }
                                loadResource = new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream((head + tail).getBytes()));
                            }
                        } else {
                            for (String script : injectedScripts) {
                                if (script.equals(fileName)) {
                                    loadResource = new WebResourceResponse("application/x-javascript", "utf-8", activity.getAssets().open(script));
                                    break;
                                }
                            }
                            if (loadResource == null) {
                                // The MIME type is guessed from the file name's extension and is
                                // null when none is known.
                                String contentType = URLConnection.getFileNameMap().getContentTypeFor(fileName);
                                // URLs no longer than the base have no key and fall through to
                                // super.
                                if (uri.length() > GameWebHelper.basePathLength) {
                                    String assetName = GameConfig.settingsMap.get(uri.substring(GameWebHelper.basePathLength));
                                    if (TextUtils.isEmpty(assetName)) {
                                        // An unmapped resource shows a debug dialog only when
                                        // splashLogoReady is false, the URL is not under the cdn
                                        // setting's /game/other/head/ path and authStateCode is
                                        // not 1; it is logged in every case and the request falls
                                        // through to super.
                                        if (!GameConfig.splashLogoReady && !uri.startsWith(app.config.ServerSettings.url("cdn", "https://cdn.game.example") + "/game/other/head/")) {
                                            String message = "============================================================\n" + uri
                                                    + "\n资源没有写入bin\n============================================================";
                                            if (app.bridge2.GameConfig.authStateCode != 1) {
                                                DebugLog.show(message);
                                            }
                                        }
                                        Log.e("资源没有写入bin!!!", fileName);
                                    } else {
                                        InputStream stream;
                                        try {
                                            // Assets are tried first; a missing asset falls back
                                            // to loadResource, which uses the cache or downloads.
                                            stream = activity.getAssets().open("webpage/" + assetName);
                                        } catch (IOException e) {
                                            stream = null;
                                        }
                                        if (stream != null) {
                                            Log.w("读取本地资源(assets)-------->", "File: " + uri);
                                            loadResource = new WebResourceResponse(contentType, "utf-8", stream);
                                        } else {
                                            loadResource = loadResource(uri, contentType, assetName);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        // An I/O failure anywhere above drops the local response so the request
                        // goes to super.
                        e.printStackTrace();
                        loadResource = null;
                    }
                }
            }

            if (loadResource != null) {
                HashMap hashMap = new HashMap();
                hashMap.put("Access-Control-Allow-Origin", "*");
                loadResource.setResponseHeaders(hashMap);
                return loadResource;
            }

            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A WebM data URL is saved as a file and then, like every other URL, handed to the
            // base client.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{webView, url}, this, changeQuickRedirect, false, 495, new Class[]{WebView.class, String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }

            if (url.startsWith("data:video/webm;base64,")) {
                GameWebHelper.saveWebm(GameWebHelper.this, url);
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        /**
         * Serves a resource from the cache folder, downloading it first when needed. It evicts
         * entries while cacheBytes exceeds GameConfig.maxCacheBytes, returns null for names
         * resolving outside the folder, serves an existing file whose MD5 equals its name, and
         * otherwise downloads url into the folder. A null result, including any download failure,
         * makes shouldInterceptRequest defer to super.
         */
        public final WebResourceResponse loadResource(String url, String mimeType, String assetName) throws IOException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url, mimeType, assetName}, this, changeQuickRedirect, false, 493, new Class[]{String.class, String.class, String.class}, WebResourceResponse.class);
            if (proxy.isSupported) {
                return (WebResourceResponse) proxy.result;
            }

            // evict the oldest cached files while the cache is over its limit
            PatchProxyResult cleanupProxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 494, new Class[0], Void.TYPE);
            if (!cleanupProxy.isSupported) {
                synchronized (GameWebHelper.class) {
                    // Example: with a 100 MB limit and 120 MB cached, names are taken from the
                    // front until the total is at most 100 MB or the list is empty; a name whose
                    // file is missing or outside the folder frees nothing but still loses its time
                    // entry.
                    while (cachedFiles.size() > 0 && cacheBytes > GameConfig.maxCacheBytes) {
                        String evictedName = cachedFiles.remove(0).toString();
                        File file = new File(StringUtil2.joinPath(new StringBuilder(), GameConfig.appChannel, evictedName));
                        if (file.exists() && isInCacheFolder(file)) {
                            cacheBytes -= file.length();
                            FileHelper.deleteFile(file);
                        }
                        resTimes.remove(evictedName);
                    }
                }
            }

            // cached files are named by their MD5; a match means the copy is valid
            String filePath = StringUtil2.joinPath(new StringBuilder(), GameConfig.appChannel, assetName);
            File file = new File(filePath);
            // A name such as ../x resolves outside the folder, so nothing is read or written and
            // the request goes to the network through super.
            if (!isInCacheFolder(file)) {
                return null;
            }
            if (file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                String computeMd5 = HashUtil.computeMd5(fileInputStream);
                fileInputStream.close();
                // A file whose content hash differs from its name is not served; it is downloaded
                // again below and overwritten.
                if (assetName.equals(computeMd5)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("MD5: ");
                    sb.append(computeMd5);
                    sb.append(" | File: ");
                    sb.append(url);
                    Log.w("读取本地资源(file)-------->", sb.toString());
                    // Serving refreshes the file's time and saves the properties file at once.
                    resTimes.setProperty(assetName, "" + System.currentTimeMillis());
                    FileHelper.saveProperties(resTimesFile, resTimes);
                    FileInputStream fileInputStream2 = new FileInputStream(file);
                    return new WebResourceResponse(mimeType, "utf-8", fileInputStream2);
                }
            }

            // ResDownloader stays marked busy for the length of this download and is released on
            // both the success and the failure path.
            ResDownloader.getInstance().markBusy(true);

            InputStream openGetStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                openGetStream = HttpUtil.openGetStream(url);

                fileOutputStream = new FileOutputStream(FileUtils.getFile(GameConfig.appChannel, assetName));

                byte[] buffer = new byte[8192];
                int totalBytes = 0;
                // Copies the body in 8 KB chunks while totalling the bytes added to cacheBytes.
                while (true) {
                    int read = openGetStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                    totalBytes += read;
                }
                synchronized (GameWebHelper.class) {
                    cacheBytes += (long) totalBytes;
                    // A re-download of a listed name adds its size again but does not list it
                    // twice.
                    if (!cachedFiles.contains(assetName)) {
                        cachedFiles.add(assetName);
                    }
                }
                resTimes.setProperty(assetName, "" + System.currentTimeMillis());
                FileHelper.saveProperties(resTimesFile, resTimes);
                fileOutputStream.close();
                openGetStream.close();

                File file2 = new File(filePath);
                FileInputStream fileInputStream3 = new FileInputStream(file2);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("File: ");
                sb2.append(url);
                Log.w("下载CDN资源-------->", sb2.toString());
                ResDownloader.getInstance().markBusy(false);
                // Only the success path calls startDownload; the failure path just clears the busy
                // mark.
                ResDownloader.getInstance().startDownload();
                return new WebResourceResponse(mimeType, "utf-8", fileInputStream3);
            } catch (Exception e) {
                // On failure both streams are closed if they were opened, and null sends the
                // request to super.
                FileHelper.closeQuietly(fileOutputStream);
                FileHelper.closeQuietly(openGetStream);
                ResDownloader.getInstance().markBusy(false);
                return null;
            }
        }

        /**
         * True when some ancestor of file, in canonical form, equals the canonical cache folder;
         * canonical paths resolve .. segments. An empty GameConfig.appChannel means the current
         * directory, and the folder itself does not count because the walk starts at the file's
         * parent. Any IOException yields false.
         */
        private boolean isInCacheFolder(File file) {
            try {
                String base = GameConfig.appChannel;
                File baseDir = new File(TextUtils.isEmpty(base) ? "." : base).getCanonicalFile();
                for (File parent = file.getCanonicalFile().getParentFile(); parent != null; parent = parent.getParentFile()) {
                    if (parent.equals(baseDir)) {
                        return true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
