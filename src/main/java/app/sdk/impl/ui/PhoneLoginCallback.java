/*
 * Saves a successful phone login into the shared SdkSession and reports it to the view's listener,
 * or routes failure text to that listener; each listener call is skipped when none is set.
 */
package app.sdk.impl.ui;

import app.model.UserInfo2;
import app.net2.callback.ApiCallback;
import app.pay.SdkSession;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.view.PhoneView;

/**
 * Reply of PhoneView's /api/phoneLogin: the user is saved and reported as NOG_SDK_PHONE_SUCCESS;
 * a refused code is shown and shakes the code boxes.
 */
public class PhoneLoginCallback extends ApiCallback<UserInfo2> {
    private final PhoneView view;

    public PhoneLoginCallback(PhoneView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(UserInfo2 userInfo, int code, String msg) {
        // The session is saved before the listener runs, so code reacting to success already finds
        // this user stored.
        SdkSession.getInstance().saveUserInfo(userInfo);
        if (view.listener != null) {
            view.listener.callback(NOGEnumerate.NOG_SDK_PHONE_SUCCESS, userInfo);
        }
    }

    @Override
    public void onFailure(int code, String msg, String data) {
        if (view.listener != null) {
            // Concatenating with "" turns a null message into the text "null" instead of passing
            // null.
            view.listener.valueCallback(NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT, "" + msg);
        }
        // Runs even when no listener is set.
        view.postShakeCodeView();
    }

    @Override
    public void onError(Throwable e) {
        if (view.listener != null) {
            view.listener.valueCallback(NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT, "网络异常");
        }
    }
}
