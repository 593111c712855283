package app.dialog;

import app.bridge2.PayDispatcher;

/**
 * After a payment the page was told is paid (WeChat or Alipay, own-server mode).
 */
public class LaunchHelper {
    /** The payment no longer waits, so a later real-name cancel reports no payment. */
    public static void onPaySuccess() {
        PayDispatcher.payType = -1;
    }
}
