package app.sdk.impl;

import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/imgCaptcha: the data is {"uuid", "img" (Base64 picture)}.
 */
public class CaptchaImageCallback extends TextReplyCallback {

    public CaptchaImageCallback(NOGCallbackListener listener) {
        super(listener, "获取图形验证码");
    }
}
