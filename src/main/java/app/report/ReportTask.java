/*
 * A Runnable that sends one report by issuing a GET to the given string and reading the reply as
 * UTF-8. It logs one of three outcomes: a literal SUCCESS body, the "message" field of a JSON
 * error body, or an empty reply.
 */
package app.report;

import app.net.HttpUtil;
import app.support.Logger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qq.e.comm.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;

public final class ReportTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This string is used directly as the GET target, so the report content must already be
     * encoded into it.
     */
    public final String data;

    public ReportTask(String data) {
        this.data = data;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1362, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Logger.logDebug("上报内容 = ", data);
        InputStream inputStream = HttpUtil.openGetStream(data);
        String ret = HttpUtil.readStream(inputStream, "utf-8");
        // An empty or missing reply goes to the else branch and is logged as an exception with an
        // empty value.
        if (!StringUtil.isEmpty(ret)) {
            if("SUCCESS".equals(ret)) {
                Logger.logDebug("上报成功：", ret);
                return;
            }
            // Any other reply is expected to be JSON with a "message" field. A reply that is not
            // JSON, or that lacks the field, throws JSONException, which is only printed.
            try {
                // 网络上报失败时，尝试解析消息
                JSONObject jsonObject = new JSONObject(ret);
                String message = jsonObject.getString("message");
                Logger.logDebug("上报出错：", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Logger.logDebug("上报异常，返回：", "");
        }

    }
}
