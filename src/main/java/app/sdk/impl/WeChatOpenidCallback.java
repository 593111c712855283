package app.sdk.impl;

import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/wxOpenId: the data is the openid.
 */
public class WeChatOpenidCallback extends TextReplyCallback {

    public WeChatOpenidCallback(NOGCallbackListener listener) {
        super(listener, "获取微信openid");
    }
}
