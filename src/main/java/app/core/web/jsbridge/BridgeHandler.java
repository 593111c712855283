package app.core.web.jsbridge;

/**
 * The reply to one JavaScript call. finished true ends the call; false keeps it open for further
 * replies (push events such as onKeyBack or onNetObj).
 */
public interface BridgeHandler {
    void onCallback(String data, boolean finished);
}
