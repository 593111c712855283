/*
 * Passes the general config reply on to the listener through TextReplyCallback, with its data
 * passed along as text.
 */
package app.sdk.impl;

import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/config/getCurrencyConfigByGameIdAndTable.
 */
public class UniversalConfigCallback extends TextReplyCallback {

    public UniversalConfigCallback(NOGCallbackListener listener) {
        super(listener, "通用配置获取");
    }
}
