/*
 * Posts one ad-detail JSON string to LogConfig's endpoint 1201 as a UTF-8 body with an
 * application/json content type. LogConfig.reportAdInfo runs it on a thread of its own, so the
 * request never blocks the caller.
 */
package app.game.sdk;

import app.net.HttpUtil;

import app.util.StringUtil2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LogUploadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String data;

    public LogUploadTask(String data) {
        this.data = data;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1071, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HttpUtil.postWithContentType(StringUtil2.buildString(new StringBuilder(), LogConfig.logUrl, "1201"), this.data, "utf-8", "application/json");
    }
}
