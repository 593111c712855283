package app.sdk.impl;

import app.model.UserInfo2;
import app.net2.callback.ApiCallback;
import app.pay.SdkSession;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Shared reply handling for SDK calls that answer with the user: the user is saved to the session before
 * the listener hears okEnum (label + "成功: "); a failure or error is errEnum (label + "失败: ").
 */
public class UserReplyCallback extends ApiCallback<UserInfo2> {

    private final NOGCallbackListener listener;
    private final String label;
    private final NOGEnumerate okEnum;
    private final NOGEnumerate errEnum;

    public UserReplyCallback(NOGCallbackListener listener, String label, NOGEnumerate okEnum, NOGEnumerate errEnum) {
        // A subclass's superclass is this class, not ApiCallback<UserInfo2>, so ApiCallback would
        // take String.class: the data type is set here.
        dataType = UserInfo2.class;
        this.listener = listener;
        this.label = label;
        this.okEnum = okEnum;
        this.errEnum = errEnum;
    }

    @Override
    public void onSuccess(UserInfo2 userInfo2, int code, String msg) {
        SdkSession.getInstance().saveUserInfo(userInfo2);
        if (listener != null) {
            listener.callback(okEnum, label + "成功: " + msg, UserInfo.userInfo(userInfo2));
        }
    }

    @Override
    public void onFailure(int code, String msg, String result) {
        if (listener != null) {
            listener.callback(errEnum, label + "失败: " + msg, null);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (listener != null) {
            listener.callback(errEnum, label + "失败: " + throwable.toString(), null);
        }
    }
}
