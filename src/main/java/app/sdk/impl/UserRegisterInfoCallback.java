package app.sdk.impl;

import app.net2.callback.ApiCallback;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/getUserRegisterInfo: the data is "1" when the phone is registered.
 */
public class UserRegisterInfoCallback extends ApiCallback<String> {

    private final NOGCallbackListener listener;

    public UserRegisterInfoCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result, int code, String msg) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "查询注册信息成功: " + msg, result);
        }
    }

    @Override
    public void onFailure(int code, String msg, String result) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "查询注册信息失败: " + msg, result);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "查询注册信息失败: " + throwable.toString(), null);
        }
    }
}
