package app.sdk.impl;

import app.net2.callback.ApiCallback;
import app.pay.SdkSession;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Real-name listener of a recharge held up for verification: once the user is verified, the pay
 * config reply is handled again (now verified, it opens the recharge center).
 */
public class RechargeVerifyListener implements NOGCallbackListener {
    private final ApiCallback payConfigCallback;

    public RechargeVerifyListener(ApiCallback payConfigCallback) {
        this.payConfigCallback = payConfigCallback;
    }

    @Override
    public void callback(NOGEnumerate nogEnumerate, String msg, Object data) {
        if (nogEnumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE || nogEnumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS) {
            payConfigCallback.onSuccess(SdkSession.getInstance().status, 0, msg);
        }
    }
}
