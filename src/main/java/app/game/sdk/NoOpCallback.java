/*
 * Listener to pass where the SDK requires a callback but nothing should follow the reply; unlike
 * the other callbacks, it has no patch check.
 */
package app.game.sdk;

import com.meituan.robust.ChangeQuickRedirect;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

public final class NoOpCallback implements NOGCallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void callback(NOGEnumerate nogEnumerate, String method, Object data) {
        // The result is ignored.
    }
}
