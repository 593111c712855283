/*
 * Handles the ID-card verification reply itself rather than through UserReplyCallback. The user is
 * stored in the session first, then the verify status picks the enum reported. Failures and errors
 * report a request error with no data.
 */
package app.sdk.impl;

import app.model.UserInfo2;
import app.net2.callback.ApiCallback;
import app.pay.SdkSession;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.VerifieBean;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/verifyIdCard without the dialog: the user with the verify status the server gave
 * (1 minor, 2 adult) is saved, and the status goes to the listener as RealNameCallback reports it.
 */
public class IdCardVerifyCallback extends ApiCallback<UserInfo2> {

    private final NOGCallbackListener listener;

    public IdCardVerifyCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(UserInfo2 userInfo, int code, String msg) {
        // This runs before the null-listener return, so the session gets the user even when nobody
        // is listening.
        SdkSession.getInstance().saveUserInfo(userInfo);
        if (listener == null) {
            return;
        }
        // The bean is built before the status check, so every outcome, including a refused one,
        // carries the code, guest tag and status.
        VerifieBean bean = new VerifieBean(userInfo.code, userInfo.guestTag, userInfo.verifyStatus);
        if (userInfo.verifyStatus == 1) {
            listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE, "已实名认证-用户未成年", bean);
        } else if (userInfo.verifyStatus == 2) {
            listener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS, "已实名认证-用户成年", bean);
        } else {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "实名认证未通过: " + msg, bean);
        }
    }

    @Override
    public void onFailure(int code, String msg, String result) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "实名认证失败: " + msg, null);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "实名认证失败: " + throwable.toString(), null);
        }
    }
}
