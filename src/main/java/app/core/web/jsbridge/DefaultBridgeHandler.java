package app.core.web.jsbridge;

/**
 * Takes the page's messages whose handler name nobody registered: the page's callback, if any,
 * gets code -1, so it does not wait for an answer that never comes.
 */
public class DefaultBridgeHandler implements ResponseCallback {

    @Override
    public void handle(String data, BridgeHandler function) {
        if (function != null) {
            function.onCallback("{\"code\":-1,\"msg\":\"no handler\"}", true);
        }
    }
}
