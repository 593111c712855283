/*
 * Turns login and registration results from the SDK's value callback into the three-argument
 * listener callback. The payload is cast to UserInfo2 and converted with UserInfo.userInfo before
 * it is passed on. Five success codes each keep their own enum value and get a fixed message. Any
 * other code is dropped without notifying the listener.
 */
package app.sdk.impl;

import app.model.UserInfo2;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;

/**
 * 账号登录回调
 */
public class AccountLoginCallback implements NOGValueCallbackListener {
    private final NOGCallbackListener listener;

    public AccountLoginCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void callback(NOGEnumerate nogEnumerate, Object object) {
        // The cast runs before the listener check, so a payload that is not a UserInfo2 throws
        // ClassCastException even when no listener is set; a null payload casts without error.
        UserInfo2 userInfo = (UserInfo2) object;
        if(listener != null){
            // Only the message text differs between branches. A code outside these five falls
            // through every branch and is ignored.
            if(nogEnumerate == NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS){
                listener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, "账号登陆成功", UserInfo.userInfo(userInfo));
            } else if(nogEnumerate == NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS){
                listener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS, "手机号登录成功", UserInfo.userInfo(userInfo));
            } else if(nogEnumerate == NOGEnumerate.NOG_SDK_PHONE_REGISTER_SUCCESS){
                listener.callback(NOGEnumerate.NOG_SDK_PHONE_REGISTER_SUCCESS, "手机号注册成功", UserInfo.userInfo(userInfo));
            } else if(nogEnumerate == NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS){
                listener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS, "账号注册成功", UserInfo.userInfo(userInfo));
            } else if(nogEnumerate == NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS){
                listener.callback(NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS, "游客登录成功", UserInfo.userInfo(userInfo));
            }
        }
    }
}
