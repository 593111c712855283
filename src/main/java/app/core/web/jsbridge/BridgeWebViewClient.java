package app.core.web.jsbridge;

import com.dortetix.h5game.jsbridge.BridgeWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

/**
 * The app's end of the page-to-app bridge. WebJSBridge.js signals queued messages by loading
 * webjsbridge://__QUEUE_MESSAGE__/; the app then calls WebJSBridge._fetchQueue(), which hands the
 * queue back as webjsbridge://return/_fetchQueue/&lt;URL-encoded JSON array&gt;. Both URLs are
 * caught here and never loaded. When a page finishes, the replies queued before it are sent.
 */
public class BridgeWebViewClient extends WebViewClient {
    public BridgeWebView bridgeWebView;

    public BridgeWebViewClient(BridgeWebView bridgeWebView) {
        this.bridgeWebView = bridgeWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.RETURN_DATA)) {
            this.bridgeWebView.handlerReturnData(url);
            return true;
        }
        if (url.startsWith(BridgeWebView.SCHEME)) {
            this.bridgeWebView.flushMessageQueue();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        List<BridgeMessage> queued = this.bridgeWebView.getStartupMessage();
        if (queued != null) {
            this.bridgeWebView.setStartupMessage(null);
            for (BridgeMessage message : queued) {
                this.bridgeWebView.dispatchToJs(message);
            }
        }
    }
}
