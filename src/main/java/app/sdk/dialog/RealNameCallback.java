/*
 * Handles the real-name verification response for RealNameDialog: a non-null UserInfo2 is saved to
 * SdkSession, and then verifyStatus decides the outcome. Status 1 reports a VerifieBean through
 * the dialog's callbackListener and dismisses. Status 2 shows the success layout and hands off to
 * VerifySuccessRunnable after 1000 ms without dismissing here. Any other status just dismisses.
 * Failures and errors show a message in the dialog's promptView.
 */
package app.sdk.dialog;

import android.view.View;

import app.net2.callback.ApiCallback;
import app.model.UserInfo2;
import app.pay.SdkSession;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.VerifieBean;

public class RealNameCallback extends ApiCallback<UserInfo2> {
    public final RealNameDialog owner;

    public RealNameCallback(RealNameDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onSuccess(UserInfo2 responseObj, int code, String responseText) {
        UserInfo2 userInfo = (UserInfo2) responseObj;
        // A null response does nothing and leaves the dialog open.
        if (userInfo != null) {
            SdkSession.getInstance().saveUserInfo(userInfo);
            int verifyState = userInfo.verifyStatus;
            if (verifyState == 1) {
                if (owner.callbackListener != null) {
                    owner.callbackListener.callback(NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE, new
                            VerifieBean(userInfo.code, userInfo.guestTag, verifyState));
                }
            } else if (verifyState == 2) {
                // If successLayout is null, status 2 neither schedules the runnable nor dismisses.
                if (owner.successLayout != null) {
                    owner.successLayout.setVisibility(View.VISIBLE);
                    owner.successLayout.postDelayed(new VerifySuccessRunnable(RealNameCallback.this,
                            userInfo), 1000);
                }
                return;
            }
            owner.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onFailure(int resultCode, String error, String url) {
        if (owner.promptView != null) {
            owner.promptView.show("" + error);
        }
    }

    @Override
    public void onError(Throwable t) {
        if (owner.promptView != null) {
            owner.promptView.show("网络异常");
        }
        ToolUtils.log(StringUtil2.newBuilder("实名认证:  ").append(t
                .toString()).toString());
    }
}
