/*
 * Reacts to the SDK logout result and reports it to the page through the loginOutObj callback. On
 * success it clears the session fields in GameConfig, marks a relogin as pending and closes the
 * floating button. It then either shows the agreement dialog or starts a new login, and answers
 * with code 1. On failure it shows a toast and answers with the result type as the code.
 */
package app.game.sdk;

import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.login.ui.AgreementDialog;
import app.support.Logger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

public final class LogoutCallback implements NOGCallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void callback(NOGEnumerate type, String method, Object data) {
        if (PatchProxy.proxy(new Object[]{type, method, (String) data}, this, changeQuickRedirect, false, 1066, new Class[]{NOGEnumerate.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (type == NOGEnumerate.NOG_SDK_LOGOUT_SUCCESS) {
            // These resets run before the new login starts, so that login begins from an empty
            // session.
            GameConfig.reloginPending = true;
            GameConfig.channelId = "";
            GameConfig.userInfoJson = null;
            GameConfig.loggingEnabled = true;
            GameSdkHelper.sdk.closeFloat();
            // If the first field of the login config is "1", the agreement must be accepted again
            // before the next login. Otherwise login starts at once with no argument.
            if (GameSdkHelper.loadLoginConfig()[0].equals("1")) {
                AgreementDialog.showOnUiThread();
            } else {
                GameSdkHelper.login(null);
            }
            JsCallbacks.invokeCallback("loginOutObj", 1, "{\"code\":1}", true);
            return;
        }
        Logger.showToast("退出登录失败");
        JsCallbacks.invokeCallback("loginOutObj", 0, "{\"code\":" + type + "}", true);
    }
}
