package app.sdk.impl;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/sendCaptcha. Code 102 means a picture code must come first: reported as LOGIN_GO_GRAPH_CODE.
 */
public class SendCaptchaCallback extends TextReplyCallback {

    public SendCaptchaCallback(NOGCallbackListener listener) {
        super(listener, "发送验证码");
    }

    @Override
    public void onFailure(int code, String msg, String result) {
        if (listener != null && code == 102) {
            listener.callback(NOGEnumerate.LOGIN_GO_GRAPH_CODE, msg, result);
        } else {
            super.onFailure(code, msg, result);
        }
    }
}
