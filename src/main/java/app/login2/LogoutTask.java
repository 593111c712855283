package app.login2;

import android.os.Looper;
import android.util.Log;

import app.bridge.JsCallbacks;
import app.bridge2.GameConfig;
import app.raldetor.ChannelHelper;
import device.info.DeviceUtils;
import app.net.HttpUtil;
import app.login.LoginPanel;
import app.support.Logger;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the logout request and reports the result to the page through the "loginOutObj" callback
 * with status 1 (success), 0 (server code) or -1 (unparseable reply).
 */
public final class LogoutTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String body;

    public LogoutTask(String body) {
        this.body = body;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1217, new Class[0], void.class).isSupported) {
            return;
        }
        // Looper.prepare throws if this thread already has a Looper, so the task needs a fresh
        // thread; Looper.loop at the end then runs the login panel's countdown (show2 takes this
        // Looper, dismiss quits it), or returns at once when the panel was not shown.
        Looper.prepare();
        String post = HttpUtil.post("appBet/logout", this.body, "utf-8");
        try {
            // HttpUtil.post returns "" on any network failure, which throws JSONException here and
            // reports -1.
            int i = new JSONObject(post).getInt("code");
            if (i == 0) {
                GameConfig.reloginPending = true;
                GameConfig.channelId = "";
                GameConfig.userInfoJson = null;
                GameConfig.loggingEnabled = true;
                // In random-device-id mode, a new random device id is stored and device login starts
                // at once; otherwise the login prompt is shown.
                if (GameConfig.randomDeviceId) {
                    String deviceId = ChannelHelper.md5(DeviceUtils.getDeviceId(MainActivity.appContext) + System.currentTimeMillis() + Math.random(), false);
                    ChannelHelper.getInstance().putString("random_device_id", deviceId);
                    LoginRequests.deviceLogin(MainActivity.appContext);
                } else {
                    LoginPanel.getInstance().show2();
                }
                // the same success answer as the SDK logout (LogoutCallback)
                JsCallbacks.invokeCallback("loginOutObj", 1, "{\"code\":1}", true);
            } else {
                Logger.showToast("退出登录失败");
                JsCallbacks.invokeCallback("loginOutObj", 0, "{\"code\":" + i + "}", true);
            }
        } catch (JSONException e) {
            Logger.showToast("退出登录失败");
            JsCallbacks.invokeCallback("loginOutObj", -1, e.getMessage(), true);
        }
        Log.w("msginfo", post);
        if (LoginPanel.getInstance().looper != Looper.myLooper()) {
            Looper.myLooper().quitSafely();
        }
        Looper.loop();
    }
}
