/*
 * Posts a prepared error-report body to log/errorReport, blocking the thread that runs it, and
 * writes the server's reply to the warning log under the tag jsErrReport.
 */
package app.login2;

import android.util.Log;

import app.net.HttpUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ErrorReportTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String requestParams;

    public ErrorReportTask(String requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1181, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String response = HttpUtil.post("log/errorReport", requestParams, "utf-8");
        Log.w("jsErrReport", response);
    }
}
