/*
 * Posts one body to a relative endpoint as UTF-8 when run and discards the reply; ActionLogger
 * starts it on a fresh thread for fire-and-forget requests.
 */
package app.login2;

import app.net.HttpUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HttpPostTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    public String body;

    public HttpPostTask(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1157, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HttpUtil.post(this.url, this.body, "utf-8");
    }
}
