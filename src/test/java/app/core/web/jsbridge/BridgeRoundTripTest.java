/*
 * Drives the page-to-app direction of the bridge under Robolectric. Each message is faked as the
 * page loads it: first the queue signal URL, then the _fetchQueue return URL carrying the
 * URL-encoded message queue. Whatever the app sends back is read from the last URL the WebView
 * loaded. The tests show that a message reaches the handler it names, or a default handler that
 * answers code -1. Replies carry the message's callbackId, wait in the startup queue until
 * onPageFinished, and go to the page at once after that.
 */
package app.core.web.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.dortetix.launcher.PageHost;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The page-to-app half of the bridge, driven with the URLs WebJSBridge.js loads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeRoundTripTest {
    private BridgeWebView view;
    private BridgeWebViewClient client;

    @Before
    public void setUp() {
        view = new BridgeWebView(RuntimeEnvironment.getApplication());
        // The client is read back from the view, so the tests call the same BridgeWebViewClient
        // instance the view holds, not a second one.
        client = (BridgeWebViewClient) view.getWebViewClient();
    }

    private String lastLoadedUrl() {
        // Robolectric's shadow records the URL of the last loadUrl, which is how anything the app
        // sends to the page becomes visible here.
        return shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl();
    }

    /** What the page does for WebJSBridge.callHandler: signal, then answer _fetchQueue with its queue. */
    private void sendFromPage(String queueJson) throws Exception {
        assertTrue(client.shouldOverrideUrlLoading(view, "webjsbridge://__QUEUE_MESSAGE__/"));
        assertEquals("javascript:WebJSBridge._fetchQueue();", lastLoadedUrl());
        // URLEncoder writes a space as '+', so each '+' is turned into %20, while a literal plus
        // is already %2B; both therefore decode back correctly. For example, a+b 好 becomes
        // a%2Bb%20%E5%A5%BD.
        String encoded = URLEncoder.encode(queueJson, "UTF-8").replace("+", "%20");
        assertTrue(client.shouldOverrideUrlLoading(view, "webjsbridge://return/_fetchQueue/" + encoded));
    }

    private static JSONObject sentToPage(String url) throws Exception {
        String prefix = "javascript:WebJSBridge._handleMessageFromNative('";
        // Cutting at prefix.length() - 1 keeps the opening quote, and cutting at length() - 2
        // drops only ");", so unquote gets the whole quoted literal from one single quote to the
        // other.
        assertTrue(url, url.startsWith(prefix) && url.endsWith("');"));
        // the JSON sits in a quoted JS string: read its escapes as JS does
        return new JSONObject(PageHost.unquote(url.substring(prefix.length() - 1, url.length() - 2)));
    }

    @Test
    public void pageMessageReachesItsHandlerAndRepliesGoToTheCallbackId() throws Exception {
        final String[] got = new String[1];
        view.registerHandler("echo", new ResponseCallback() {
            @Override
            public void handle(String data, BridgeHandler function) {
                got[0] = data;
                function.onCallback("{\"step\":1}", false);
                function.onCallback("{\"step\":2}", true);
            }
        });

        sendFromPage("[{\"handlerName\":\"echo\",\"data\":{\"param\":\"a+b 好\"},\"callbackId\":\"cb_7\"}]");

        assertEquals("a+b 好", new JSONObject(got[0]).getString("param"));
        // before the page has finished loading, replies wait in the startup queue
        List<BridgeMessage> queued = view.getStartupMessage();
        // Each onCallback call queues its own message, so the handler's two calls give two
        // entries, both answering cb_7.
        assertEquals(2, queued.size());
        assertEquals("cb_7", queued.get(0).responseId);
        assertEquals(false, queued.get(0).callbackOnce);
        client.onPageFinished(view, "http://localhost/index.html");
        // After onPageFinished the queued replies go out, and the last URL loaded is the second
        // reply: step 2 with callbackOnce true.
        JSONObject last = sentToPage(lastLoadedUrl());
        assertEquals("cb_7", last.getString("responseId"));
        assertEquals("{\"step\":2}", last.getString("responseData"));
        assertTrue(last.getBoolean("callbackOnce"));

        // once the page is up, a reply goes to the page at once
        sendFromPage("[{\"handlerName\":\"echo\",\"data\":{\"param\":\"again\"},\"callbackId\":\"cb_8\"}]");
        assertEquals("cb_8", sentToPage(lastLoadedUrl()).getString("responseId"));
    }

    @Test
    public void messageForNoHandlerGoesToTheDefaultHandler() throws Exception {
        client.onPageFinished(view, "http://localhost/index.html");
        sendFromPage("[{\"handlerName\":\"nobody\",\"data\":{},\"callbackId\":\"cb_9\"}]");
        JSONObject reply = sentToPage(lastLoadedUrl());
        assertEquals("cb_9", reply.getString("responseId"));
        assertEquals(-1, new JSONObject(reply.getString("responseData")).getInt("code"));
    }
}
