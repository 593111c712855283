package app.sdk.impl;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/deviceRegister. The user is saved to the session before the listener hears of it.
 */
public class DeviceRegisterCallback extends UserReplyCallback {

    public DeviceRegisterCallback(NOGCallbackListener listener) {
        super(listener, "账号注册", NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS, NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR);
    }
}
