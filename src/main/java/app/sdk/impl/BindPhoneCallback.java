package app.sdk.impl;

import app.model.UserInfo2;
import app.net2.callback.ApiCallback;
import app.pay.SdkSession;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/bindPhone: the user with the phone now bound. The user is saved to the session before the listener hears of it.
 */
public class BindPhoneCallback extends ApiCallback<UserInfo2> {

    private final NOGCallbackListener listener;

    public BindPhoneCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(UserInfo2 userInfo2, int code, String msg) {
        SdkSession.getInstance().saveUserInfo(userInfo2);
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "绑定手机成功: " + msg, UserInfo.userInfo(userInfo2));
        }
    }

    @Override
    public void onFailure(int code, String msg, String result) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "绑定手机失败: " + msg, null);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "绑定手机失败: " + throwable.toString(), null);
        }
    }
}
