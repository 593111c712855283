/*
 * Completes a WeChat login. On success the user is saved into SdkSession, and then the listener,
 * if any, receives NOG_SDK_WX_LOGIN_SUCCESS with the converted user. Failures and exceptions both
 * send NOG_SDK_WX_LOGIN_ERROR with null data and leave the session unchanged.
 */
package app.sdk.impl;

import app.net2.callback.ApiCallback;
import app.model.UserInfo2;
import app.pay.SdkSession;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * 微信登陆回调
 */
public class WxLoginCallback extends ApiCallback<UserInfo2> {

    private final NOGCallbackListener listener;

    public WxLoginCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(UserInfo2 o, int code, String msg){//登陆成功

        UserInfo2 userInfo2 = (UserInfo2) o;

        // The save runs whether or not a listener exists, so the session is updated even when
        // nobody is notified.
        SdkSession.getInstance().saveUserInfo(userInfo2);

        if(listener != null){
            listener.callback(NOGEnumerate.NOG_SDK_WX_LOGIN_SUCCESS, "微信登录成功: " + msg, UserInfo.userInfo(userInfo2));
        }
    }

    @Override
    public void onFailure(int code, String msg, String result){

        if(listener != null){
            // Unlike DialogCallback, a failure here does not clear any previously stored user.
            listener.callback(NOGEnumerate.NOG_SDK_WX_LOGIN_ERROR, "微信登录失败: " + msg, null);
        }
    }

    @Override
    public void onError(Throwable throwable){

        if(listener != null){
            listener.callback(NOGEnumerate.NOG_SDK_WX_LOGIN_ERROR, "微信登录失败: " + throwable.toString(), null);
        }
    }
}
