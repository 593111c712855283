package app.core.web.jsbridge;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * One message between the page and the app. From the page: handlerName, data and, when the page
 * waits for an answer, callbackId. To the page: a reply, whose responseId is the page's
 * callbackId and responseData the answer; callbackOnce true lets the page drop its callback.
 */
public class BridgeMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String callbackId;
    public String data;
    public String handlerName;
    public String responseData;
    public String responseId;
    public boolean callbackOnce;
}
