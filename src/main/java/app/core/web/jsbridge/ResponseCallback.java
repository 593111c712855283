package app.core.web.jsbridge;

/**
 * A handler that page JavaScript calls by name through BridgeWebView (registerHandler). It gets
 * the call's data and the reply callback for that call.
 */
public interface ResponseCallback {
    void handle(String data, BridgeHandler function);
}
