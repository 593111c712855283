package app.sdk.impl;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/deviceLogin (account and password). The user is saved to the session before the listener hears of it.
 */
public class DeviceLoginCallback extends UserReplyCallback {

    public DeviceLoginCallback(NOGCallbackListener listener) {
        super(listener, "账号登录", NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE);
    }
}
