package app.sdk.impl;

import app.model.UserInfo2;
import app.net2.callback.ApiCallback;
import app.pay.SdkSession;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/phoneLogin. The user is saved to the session before the listener hears of it.
 */
public class PhoneLoginCallback extends ApiCallback<UserInfo2> {

    private final NOGCallbackListener listener;

    public PhoneLoginCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(UserInfo2 userInfo2, int code, String msg) {
        SdkSession.getInstance().saveUserInfo(userInfo2);
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS, "手机号登录成功: " + msg, UserInfo.userInfo(userInfo2));
        }
    }

    @Override
    public void onFailure(int code, String msg, String result) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR, "手机号登录失败: " + msg, null);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR, "手机号登录失败: " + throwable.toString(), null);
        }
    }
}
