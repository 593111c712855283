package app.sdk.impl;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/bindPhone: the user with the phone now bound. The user is saved to the session before the listener hears of it.
 */
public class BindPhoneCallback extends UserReplyCallback {

    public BindPhoneCallback(NOGCallbackListener listener) {
        super(listener, "绑定手机", NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, NOGEnumerate.NOG_SDK_API_REQUEST_ERROR);
    }
}
