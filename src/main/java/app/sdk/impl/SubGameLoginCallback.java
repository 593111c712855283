/*
 * Reports a sub-game login to an optional listener. A success callback that carries no user is
 * reported as NOG_SDK_API_REQUEST_ERROR. A real user is converted with UserInfo.userInfo and sent
 * as NOG_SDK_API_REQUEST_SUCCESS. Failures and exceptions pass null data, and unlike the WeChat
 * and dialog login callbacks, nothing is stored in SdkSession.
 */
package app.sdk.impl;

import app.net2.callback.ApiCallback;
import app.model.UserInfo2;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * 子游戏登陆回调
 */
public class SubGameLoginCallback extends ApiCallback<UserInfo2> {

    private final NOGCallbackListener listener;

    public SubGameLoginCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(UserInfo2 o, int code, String msg){
        UserInfo2 data = (UserInfo2) o;

        // A null body is treated as a failed login, so UserInfo.userInfo is only ever called with
        // a real user.
        if(data == null){
            if(listener != null){
                listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "子游戏登录失败 response is null", null);
            }

        } else {
            if(listener != null){
                listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "子游戏登录成功", UserInfo.userInfo(data));
            }
        }
    }

    @Override
    public void onFailure(int code, String msg, String result){

        if(listener != null){
            // The server's result text is not forwarded; only msg appears, inside the message.
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "子游戏登录失败: " + msg, null);
        }
    }

    @Override
    public void onError(Throwable throwable){

        if(listener != null){
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "子游戏登录失败: " + throwable.toString(), null);
        }
    }
}
