/*
 * Posts a prepared one-time subscribe request to weixin/onceSubscribe on the thread that runs it
 * and reports the outcome to the JS wxOnceSubscribe callback. Code 0 gives status 1 with success;
 * any other result gives -1 with the code in the message.
 */
package app.login2;

import app.bridge.JsCallbacks;
import app.net.HttpUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeixinSubscribeTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String requestParams;

    public WeixinSubscribeTask(String requestParams) {
        this.requestParams = requestParams;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1178, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String params = requestParams;
        String url = "weixin/onceSubscribe";
        final String response = HttpUtil.post(url, params, "utf-8");
        try {
            // getInt also accepts a numeric string; a reply that is not JSON or lacks code goes to
            // the catch, which reports -1 with the exception message.
            int code = new JSONObject(response).getInt("code");
            // A non-zero code such as 3 yields the message "getMggf errorCode: 3".
            if (code == 0)
                JsCallbacks.invokeCallback("wxOnceSubscribe", 1, "success", true);
            else
                JsCallbacks.invokeCallback("wxOnceSubscribe", -1, "getMggf errorCode: " + code, true);
        } catch (JSONException e) {
            JsCallbacks.invokeCallback("wxOnceSubscribe", -1, "getMggf: " + e.getMessage(), true);
        }
    }
}
