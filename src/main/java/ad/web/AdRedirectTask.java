/*
 * Fetches the ad's redirect URL from the ad server on a worker thread and stores it in
 * WebAdManager.redirectUrl. It then counts down the given latch so that a caller waiting on it can
 * go on and use the value.
 */
package ad.web;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.HttpUtil;

/**
 * 获取跳转URL的任务
 */
public final class AdRedirectTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CountDownLatch latch;
    public final String url;

    public AdRedirectTask(String url, CountDownLatch latch) {
        this.url = url;
        this.latch = latch;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 939, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The constructor's url is handed to HttpUtil.post together with the getMaterial path and
        // a utf-8 charset.
        String response = HttpUtil.post("mingzhiAd/getMaterial", url, "utf-8");
        try {
            JSONObject json = new JSONObject(response);
            // A non-zero code leaves redirectUrl as it was. An empty redirectUrl in the data falls
            // back to defaultUrl, and so does a JSON parse failure below.
            if (json.getInt("code") == 0) {
                JSONObject data = json.getJSONObject("data");
                String redirectUrl = data.getString("redirectUrl");
                WebAdManager.redirectUrl = TextUtils.isEmpty(redirectUrl) ? WebAdManager.defaultUrl : redirectUrl;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            WebAdManager.redirectUrl = WebAdManager.defaultUrl;
        }
        latch.countDown();
    }
}
