package com.dortetix.h5game.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.core.web.jsbridge.BridgeHandler;
import app.core.web.jsbridge.BridgeMessage;
import app.core.web.jsbridge.BridgeWebViewClient;
import app.core.web.jsbridge.DefaultBridgeHandler;
import app.core.web.jsbridge.ResponseCallback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BridgeWebView extends WebView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** URLs the page loads to reach the app (WebJSBridge.js); BridgeWebViewClient catches them. */
    public static final String SCHEME = "webjsbridge://";
    /**
     * Prefix of reply URLs. handlerReturnData strips exactly this many characters, so it must only
     * get URLs that start with it.
     */
    public static final String RETURN_DATA = SCHEME + "return/";
    /**
     * Name of the page function that returns its queue, and also the key under which its reply
     * callback waits in handlers.
     */
    public static final String FETCH_QUEUE = "_fetchQueue";
    /**
     * One-shot callbacks keyed by page function name. handlerReturnData removes an entry when it
     * fires, so a second reply for the same name is dropped; registering again under a name
     * replaces the waiting callback.
     */
    public Map<String, BridgeHandler> handlers = new HashMap();
    /**
     * While this list is non-null, outgoing messages collect here instead of reaching the page.
     */
    public List<BridgeMessage> startupMessageQueue = new ArrayList();
    /**
     * Receives page messages whose handlerName has no entry in responseCallbacks.
     */
    public ResponseCallback defaultHandler = new DefaultBridgeHandler();
    /**
     * Named page-to-native handlers, filled by registerHandler.
     */
    public Map<String, ResponseCallback> responseCallbacks = new HashMap();

    public BridgeWebView(Context context) {
        super(context);
        initWebView();
    }

    public BridgeWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initWebView();
    }

    /**
     * Called from both constructors. Hides the scrollbars, enables remote debugging of web
     * contents, and installs the WebViewClient: a patch may supply it, otherwise a new
     * BridgeWebViewClient is bound to this view.
     */
    public final void initWebView() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 99, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebView.setWebContentsDebuggingEnabled(true);
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 100, new Class[0],
                BridgeWebViewClient.class);
        setWebViewClient(result.isSupported ? (BridgeWebViewClient) result.result : new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(ResponseCallback responseCallback) {
        this.defaultHandler = responseCallback;
    }

    public List<BridgeMessage> getStartupMessage() {
        return this.startupMessageQueue;
    }

    /**
     * Passing null switches dispatchOrQueue from queueing to sending straight to the page; this
     * method does not send messages already held in the old list.
     */
    public void setStartupMessage(List<BridgeMessage> list) {
        this.startupMessageQueue = list;
    }

    /**
     * A static helper, so anonymous reply handlers can reach the view. Whether a message is queued
     * or sent depends only on whether startupMessageQueue is null.
     */
    public static void dispatchOrQueue(BridgeWebView bridgeWebView, BridgeMessage bridgeMessage) {
        if (!PatchProxy.proxy(new Object[]{bridgeMessage}, bridgeWebView, changeQuickRedirect, false, 105, new Class[]{BridgeMessage.class}, Void.TYPE).isSupported) {
            List<BridgeMessage> list = bridgeWebView.startupMessageQueue;
            if (list != null) {
                list.add(bridgeMessage);
            } else {
                bridgeWebView.dispatchToJs(bridgeMessage);
            }
        }
    }

    /**
     * Serialises a message and calls WebJSBridge._handleMessageFromNative with it. The JSON is
     * first escaped for a single-quoted JS string: backslashes not followed by u, t, r or n get
     * extra backslashes, double quotes with a non-backslash before them get one, and single quotes
     * are escaped, so it's becomes it\'s.
     */
    public void dispatchToJs(BridgeMessage bridgeMessage) {
        if (!PatchProxy.proxy(new Object[]{bridgeMessage}, this, changeQuickRedirect, false, 106, new Class[]{BridgeMessage.class}, Void.TYPE).isSupported) {
            String messageJson = null;
            // A patch on BridgeMessage may supply the JSON text directly; otherwise the text is
            // built here from the message fields.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], bridgeMessage, BridgeMessage.changeQuickRedirect, false, 120,
                    new Class[0], String.class);
            if (result.isSupported) {
                messageJson = (String) result.result;
            } else {
                // If JSONTokener cannot parse a non-empty responseData it throws JSONException,
                // and the message is then not sent.
                JSONObject object = new JSONObject();
                try {
                    object.put("callbackId", bridgeMessage.callbackId);
                    object.put("data", bridgeMessage.data);
                    object.put("handlerName", bridgeMessage.handlerName);
                    String responseData = bridgeMessage.responseData;
                    object.put("responseData", !TextUtils.isEmpty(responseData) ? new JSONTokener(responseData).nextValue() : responseData);
                    object.put("responseData", bridgeMessage.responseData);
                    object.put("responseId", bridgeMessage.responseId);
                    object.put("callbackOnce", bridgeMessage.callbackOnce);
                    messageJson = object.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // 转义反斜杠和双引号后交给 JS 端处理
            String script = String.format("javascript:WebJSBridge._handleMessageFromNative('%s');",
                    messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2").replaceAll("(?<=[^\\\\])(\")", "\\\\\"")
                            .replace("'", "\\'"));
            // loadUrl has to run on the UI thread, so calls from other threads are posted to the
            // view's message queue.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                loadUrl(script);
            } else {
                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 112, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        BridgeWebView.this.loadUrl(script);
                    }
                });
            }
        }
    }


    /** Asks the page for its queued messages; they come back through handlerReturnData. */
    public void flushMessageQueue() {
        // The callback is stored before the page is asked, so the reply finds it. It forwards the
        // returned text to receiveMessages, and handlerReturnData removes it after one use.
        this.handlers.put(FETCH_QUEUE, new BridgeHandler() {
            @Override
            public void onCallback(String data, boolean finished) {
                receiveMessages(data);
            }
        });
        loadUrl("javascript:WebJSBridge." + FETCH_QUEUE + "();");
    }

    /** webjsbridge://return/&lt;function&gt;/&lt;URL-encoded data&gt;: the data goes to the function's waiting callback. */
    public void handlerReturnData(String url) {
        String rest = url.substring(RETURN_DATA.length());
        int slash = rest.indexOf('/');
        String function = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : rest.substring(slash + 1);
        BridgeHandler callback = this.handlers.remove(function);
        // Replies that no callback is waiting for are ignored before any decoding.
        if (callback == null) {
            return;
        }
        try {
            // Malformed percent-escapes throw IllegalArgumentException. The callback has already
            // been removed by then, so that reply is lost.
            data = URLDecoder.decode(data, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        callback.onCallback(data, true);
    }

    /**
     * The page's queue, a JSON array of {handlerName, data, callbackId}: each message goes to the
     * handler registered under its name, else to defaultHandler; the handler's replies go back to
     * the page's callbackId.
     */
    public void receiveMessages(String json) {
        try {
            // Invalid JSON, or an element that is not an object, stops processing there; messages
            // earlier in the array have already been handled.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                final String callbackId = object.optString("callbackId");
                // Each message gets its own reply closure holding its callbackId. Messages with no
                // callbackId get no reply, because the closure returns at once.
                BridgeHandler reply = new BridgeHandler() {
                    @Override
                    public void onCallback(String data, boolean finished) {
                        if (TextUtils.isEmpty(callbackId)) {
                            return;
                        }
                        // The reply goes out as responseId and responseData, queued or sent like
                        // any other native message.
                        BridgeMessage message = new BridgeMessage();
                        message.responseId = callbackId;
                        message.responseData = data;
                        message.callbackOnce = finished;
                        dispatchOrQueue(BridgeWebView.this, message);
                    }
                };
                ResponseCallback handler = this.responseCallbacks.get(object.optString("handlerName"));
                if (handler == null) {
                    handler = this.defaultHandler;
                }
                // A missing data field arrives as optString's default, an empty string.
                handler.handle(object.optString("data"), reply);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void registerHandler(String handlerName, ResponseCallback responseCallback) {

        if (PatchProxy.proxy(new Object[]{handlerName, responseCallback}, this, changeQuickRedirect, false, 109, new Class[]{String.class, ResponseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A later registration under the same name replaces the earlier one.
        this.responseCallbacks.put(handlerName, responseCallback);
    }
}
