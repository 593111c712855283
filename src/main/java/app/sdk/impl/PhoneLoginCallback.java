package app.sdk.impl;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/phoneLogin. The user is saved to the session before the listener hears of it.
 */
public class PhoneLoginCallback extends UserReplyCallback {

    public PhoneLoginCallback(NOGCallbackListener listener) {
        super(listener, "手机号登录", NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS, NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR);
    }
}
