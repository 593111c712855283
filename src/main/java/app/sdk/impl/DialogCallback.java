/*
 * Handles the response to a login request started from a LoginRegisterDialog. On success it saves
 * the user in SdkSession and shows a LoginSuccessDialog, and that dialog's event decides what
 * happens next. Switching account reopens the original login dialog; any other event reports
 * NOG_SDK_LOGGIN_IN_SUCCESS to the listener with the converted user. On failure or exception the
 * stored user is cleared and the login dialog is shown again for a retry.
 */
package app.sdk.impl;

import androidx.appcompat.app.AppCompatActivity;

import app.model.UserInfo2;
import app.sdk.dialog.BaseDialog;
import app.sdk.dialog.LoginRegisterDialog;
import app.sdk.dialog.LoginSuccessDialog;
import app.net2.callback.ApiCallback;
import app.pay.SdkSession;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * 登录/弹窗回调
 */
public class DialogCallback extends ApiCallback<UserInfo2>{

    LoginRegisterDialog dialog;
    AppCompatActivity activity;

    NOGCallbackListener listener;

    public DialogCallback(LoginRegisterDialog dialog, AppCompatActivity activity, NOGCallbackListener listener) {
        this.dialog = dialog;
        this.activity = activity;
        this.listener = listener;

    }

    @Override
    public void onSuccess(UserInfo2 o, int code, String message){
        //登陆成功才会有提示
        UserInfo2 userInfo2 = (UserInfo2) o;
        // The user is saved before the success dialog appears. Choosing to switch account later
        // does not clear it in this class.
        SdkSession.getInstance().saveUserInfo(userInfo2);

        BaseDialog dialog = new LoginSuccessDialog();
        // The local variable named dialog shadows the field, so the lambda uses
        // DialogCallback.this.dialog to reach the login dialog instead of the success dialog.
        dialog.addLsCallbackListener((nogEnumerate, data) -> {
            if (nogEnumerate == NOGEnumerate.LOGGIN_IN_SWITCH_ACCOUNT) {
                DialogCallback.this.dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "");
            } else {
                // Every event other than LOGGIN_IN_SWITCH_ACCOUNT counts as confirming the login.
                listener.callback(NOGEnumerate.NOG_SDK_LOGGIN_IN_SUCCESS, "", UserInfo.userInfo(userInfo2));
            }
        });
        dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "");
    }

    @Override
    public void onFailure(int code, String message, String result){

        // Everything here depends on a login dialog having been supplied. With a null dialog, a
        // failure neither clears the session nor notifies anyone.
        if(dialog != null){
            SdkSession.getInstance().clearUserInfo();
            dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onError(Throwable throwable){
        if(dialog != null){
            SdkSession.getInstance().clearUserInfo();
            dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "");
        }
    }
}
