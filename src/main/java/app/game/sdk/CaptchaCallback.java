/*
 * Relays the SDK's captcha-image reply to the page. On success the raw payload is wrapped as the
 * data of a code-0 JSON object and passed to the JavaScript callback named by the owner. Any other
 * result only shows a toast, and the page gets no reply.
 */
package app.game.sdk;

import app.bridge.JsCallbacks;
import app.support.Logger;

import app.util.StringUtil2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

public class CaptchaCallback implements NOGCallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final GameSdkHelper.JsReply owner;

    public CaptchaCallback(GameSdkHelper.JsReply owner2) {
        this.owner = owner2;
    }

    @Override
    public void callback(NOGEnumerate nogEnumerate, String s, Object o) {
        if (!PatchProxy.proxy(new Object[]{nogEnumerate, s, (String) o}, this, changeQuickRedirect, false, 1064, new Class[]{NOGEnumerate.class, String.class, String.class}, Void.TYPE).isSupported) {
            Logger.logDebug("--", "请求图形验证码:\n" + s + ": \n" + o);
            if (nogEnumerate == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS) {
                // The payload is inserted without escaping, so it must already be JSON. For
                // example, a payload of [1] yields {"code":0,"data":[1]}.
                JsCallbacks.invokeCallback(this.owner.callbackName, 1, StringUtil2.concat("{\"code\":0,\"data\":", (String) o, "}"), true);
            } else {
                Logger.showToast("获取图形验证码失败");
            }
        }
    }
}
