package app.sdk.impl;

import app.net2.callback.ApiCallback;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/validUser (the anti-addiction switch).
 */
public class ValidUserCallback extends ApiCallback<String> {

    private final NOGCallbackListener listener;

    public ValidUserCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result, int code, String msg) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "防沉迷验证成功: " + msg, result);
        }
    }

    @Override
    public void onFailure(int code, String msg, String result) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "防沉迷验证失败: " + msg, result);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "防沉迷验证失败: " + throwable.toString(), null);
        }
    }
}
