package app.sdk.impl;

import app.net2.callback.ApiCallback;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/sendCaptcha. Code 102 means a picture code must come first: reported as LOGIN_GO_GRAPH_CODE.
 */
public class SendCaptchaCallback extends ApiCallback<String> {

    private final NOGCallbackListener listener;

    public SendCaptchaCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result, int code, String msg) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "发送验证码成功: " + msg, result);
        }
    }

    @Override
    public void onFailure(int code, String msg, String result) {
        if (listener != null && code == 102) {
            listener.callback(NOGEnumerate.LOGIN_GO_GRAPH_CODE, msg, result);
        } else if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "发送验证码失败: " + msg, result);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "发送验证码失败: " + throwable.toString(), null);
        }
    }
}
