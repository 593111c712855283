package com.dortetix.launcher;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.GameServer;

/**
 * Not part of the app: the web engine's part for ./start, which Robolectric's web view lacks. It
 * records every URL the app loads into a system web view (the X5 views run on it when no X5 core
 * is present) and, run from the launcher's looper loop:
 * - opens a page: asks the view's client for the document and each resource its src attributes
 *   name (shouldInterceptRequest, else fetches it itself), then tells the client the page finished;
 * - runs the page's side of the JS bridge as assets/WebJSBridge.js does: {@link #call} queues a
 *   message and loads webjsbridge://__QUEUE_MESSAGE__/ through the client; the app's
 *   javascript:WebJSBridge._fetchQueue() is answered with webjsbridge://return/_fetchQueue/<queue>;
 *   javascript:WebJSBridge._handleMessageFromNative('...') hands a reply to the page's callback,
 *   printed as "page <- handler: data";
 * - follows a link of a shown page that the user taps ({@link #follow}).
 * Scripts run at once; a navigation commits after the scripts loaded with it.
 */
@Implements(WebView.class)
public class PageHost extends ShadowWebView {
    private static final String QUEUE_HAS_MESSAGE = "webjsbridge://__QUEUE_MESSAGE__/";
    private static final String RETURN_FETCH_QUEUE = "webjsbridge://return/_fetchQueue/";
    private static final List<Object[]> loads = new ArrayList<>();
    private static final Map<WebView, Page> pages = new IdentityHashMap<>();
    private static final Pattern SRC = Pattern.compile("src=[\"']([^\"']+)[\"']");
    private static final Pattern LINK = Pattern.compile("<a href=[\"']([^\"']+)[\"'][^>]*>([^<]+)</a>");

    @RealObject
    private WebView real;

    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        synchronized (loads) {
            loads.add(new Object[]{real, url});
        }
    }

    @Implementation
    protected void reload() {
        super.reload();
        synchronized (loads) {
            loads.add(new Object[]{real, null});
        }
    }

    /** One page in a web view: its URL and WebJSBridge's state. */
    static final class Page {
        String url;
        boolean bridge;
        int uniqueId = 1;
        final List<JSONObject> queue = new ArrayList<>();
        final Map<String, String> callbacks = new HashMap<>();
        /** The page's links: text to URL. */
        final Map<String, String> links = new LinkedHashMap<>();
    }

    /** The URL of the page this view shows: the scripts the app runs in it leave it, as in a web engine. */
    static String url(WebView view) {
        Page page = pages.get(view);
        return page != null && page.url != null ? page.url : shadowOf(view).getLastLoadedUrl();
    }

    /** The links of the page in this view, as the screen shows them. */
    static java.util.Set<String> links(WebView view) {
        return page(view).links.keySet();
    }

    /**
     * A finger taps the link with this text on a page that shows: the view's client may take the
     * navigation, else the page at the link opens. False when no shown page has such a link.
     */
    static boolean follow(String text) {
        for (Map.Entry<WebView, Page> e : pages.entrySet()) {
            String url = e.getValue().links.get(text);
            if (url == null || !e.getKey().isShown()) continue;
            System.out.println("web " + name(e.getKey()) + ": link " + url);
            WebViewClient client = shadowOf(e.getKey()).getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(e.getKey(), request(url, true))) e.getKey().loadUrl(url);
            return true;
        }
        return false;
    }

    private static Page page(WebView view) {
        Page page = pages.get(view);
        if (page == null) pages.put(view, page = new Page());
        return page;
    }

    /** Runs what the app loaded since the last run: its scripts, then its page loads. */
    static void run() throws Exception {
        List<Object[]> batch;
        synchronized (loads) {
            if (loads.isEmpty()) return;
            batch = new ArrayList<>(loads);
            loads.clear();
        }
        Map<WebView, String> navigations = new LinkedHashMap<>();
        for (Object[] load : batch) {
            WebView view = (WebView) load[0];
            String url = load[1] != null ? (String) load[1] : page(view).url;
            if (url == null) continue;
            if (url.startsWith("javascript:")) script(view, url.substring("javascript:".length()));
            else navigations.put(view, url);
        }
        for (Map.Entry<WebView, String> e : navigations.entrySet()) open(e.getKey(), e.getValue());
    }

    /** WebJSBridge.callHandler(handler, data, callback) on the page in this view. */
    static void call(WebView view, String handler, String json) throws Exception {
        Page page = page(view);
        if (!page.bridge) {
            System.out.println("the page in " + name(view) + " has no WebJSBridge (" + page.url + ")");
            return;
        }
        JSONObject message = new JSONObject();
        message.put("handlerName", handler);
        Object data;
        try {
            data = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            data = json;
        }
        message.put("data", data);
        String callbackId = "cb_" + (page.uniqueId++) + "_" + System.currentTimeMillis();
        page.callbacks.put(callbackId, handler);
        message.put("callbackId", callbackId);
        page.queue.add(message);
        signal(view, QUEUE_HAS_MESSAGE);
    }

    private static void script(WebView view, String script) throws Exception {
        Page page = page(view);
        if (!page.bridge || !script.startsWith("WebJSBridge.")) {
            System.out.println("web " + name(view) + " runs " + script + (page.bridge ? "" : "  (no WebJSBridge on the page)"));
            return;
        }
        if (script.startsWith("WebJSBridge._fetchQueue(")) {
            JSONArray queue = new JSONArray(page.queue);
            page.queue.clear();
            signal(view, RETURN_FETCH_QUEUE + encodeURIComponent(queue.toString()));
        } else if (script.startsWith("WebJSBridge._handleMessageFromNative('")) {
            String literal = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
            JSONObject message = new JSONObject(unquote(literal));
            String responseId = message.optString("responseId");
            String handler = page.callbacks.get(responseId);
            if (responseId.isEmpty() || handler == null) return;
            boolean once = message.optBoolean("callbackOnce");
            if (once) page.callbacks.remove(responseId);
            System.out.println("page <- " + handler + ": " + message.opt("responseData") + (once ? "" : "  (callback kept)"));
        } else {
            System.out.println("web " + name(view) + " runs " + script);
        }
    }

    /** The page's messaging iframe navigates to url: the view's client sees it first. */
    private static void signal(WebView view, String url) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(view, request(url, false))) {
            System.out.println("web " + name(view) + ": nobody took " + url);
        }
    }

    private static void open(WebView view, String url) throws Exception {
        Page page = new Page();
        page.url = url;
        pages.put(view, page);
        System.out.println("web " + name(view) + " loads " + url);
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client != null) client.onPageStarted(view, url, null);
        byte[] document = fetch(view, url, true);
        if (document != null) {
            Matcher m = SRC.matcher(new String(document, "UTF-8"));
            while (m.find()) {
                String resource = URI.create(url).resolve(m.group(1)).toString();
                if (fetch(view, resource, false) != null && resource.endsWith("/WebJSBridge.js")) page.bridge = true;
            }
            for (Matcher link = LINK.matcher(new String(document, "UTF-8")); link.find(); ) page.links.put(link.group(2), URI.create(url).resolve(link.group(1)).toString());
        }
        if (client != null) client.onPageFinished(view, url);
    }

    /** One request of the page: the client answers it, else the engine fetches it. */
    private static byte[] fetch(WebView view, String url, boolean mainFrame) {
        int before = GameServer.requests.size();
        String source;
        byte[] body = null;
        try {
            WebViewClient client = shadowOf(view).getWebViewClient();
            WebResourceResponse response = client == null ? null : client.shouldInterceptRequest(view, request(url, mainFrame));
            if (response != null && response.getData() != null) {
                body = readAll(response.getData());
                source = "the app";
            } else if (url.startsWith("file:///android_asset/")) {
                body = readAll(view.getContext().getAssets().open(Uri.parse(url).getPath().substring("/android_asset/".length())));
                source = "the apk's assets";
            } else if (url.startsWith("http")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(5000);
                int status = connection.getResponseCode();
                source = "the network, HTTP " + status;
                if (status < 400) body = readAll(connection.getInputStream());
            } else {
                source = "nowhere";
            }
        } catch (Exception e) {
            source = "failed: " + e;
        }
        String path = Uri.parse(url).getPath();
        boolean fetched = false;
        synchronized (GameServer.requests) {
            for (int i = before; i < GameServer.requests.size(); i++) fetched |= GameServer.requests.get(i).contains(" " + path);
        }
        System.out.println("  " + (mainFrame ? "page " : "resource ") + url + ": " + (body == null ? "none" : body.length + " bytes")
                + " from " + source + (source.equals("the app") ? (fetched ? ", which fetched it from the server" : ", no server request") : ""));
        return body;
    }

    /** A GET of url as the web view asks its client for it (mainFrame: the page's document). */
    public static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    /** The game or hall view (the X5 view around this one), else the view's id or class. */
    static String name(WebView view) {
        View x5 = view.getParent() instanceof View ? (View) view.getParent() : view;
        app.bridge.GameWebHelper helper = app.bridge.GameWebHelper.instance;
        if (helper != null && x5 == helper.webView) return "game";
        if (x5 == app.bridge.WebGameController.webView) return "hall";
        try {
            return "#" + view.getResources().getResourceEntryName(x5.getId());
        } catch (Exception e) {
            return x5.getClass().getSimpleName();
        }
    }

    private static org.robolectric.shadows.ShadowWebView shadowOf(WebView view) {
        return org.robolectric.Shadows.shadowOf(view);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }

    /** JavaScript's encodeURIComponent. */
    private static String encodeURIComponent(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("%21", "!").replace("%27", "'")
                .replace("%28", "(").replace("%29", ")").replace("%7E", "~");
    }

    /** The value of a single-quoted JavaScript string literal. */
    public static String unquote(String literal) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < literal.length() - 1; i++) {
            char c = literal.charAt(i);
            if (c != '\\') {
                text.append(c);
                continue;
            }
            char e = literal.charAt(++i);
            switch (e) {
                case 'n': text.append('\n'); break;
                case 't': text.append('\t'); break;
                case 'r': text.append('\r'); break;
                case 'b': text.append('\b'); break;
                case 'f': text.append('\f'); break;
                case 'u': text.append((char) Integer.parseInt(literal.substring(i + 1, i + 5), 16)); i += 4; break;
                default: text.append(e);
            }
        }
        return text.toString();
    }
}
