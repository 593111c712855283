/*
 * Sends one ad-event report as a GET to LogConfig's endpoint 1202, with the already URL-encoded
 * JSON as the data value. LogConfig.reportAdEvent runs it on a thread of its own.
 */
package app.game.sdk;

import app.net.HttpUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LogFetchTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String data;

    public LogFetchTask(String data2) {
        this.data = data2;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1072, new Class[0], Void.TYPE).isSupported) {
            HttpUtil.openGetStream(LogConfig.logUrl + "1202?data=" + this.data);
        }
    }
}
