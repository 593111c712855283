package app.sdk.impl;

import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * Reply of /api/getUserRegisterInfo: the data is "1" when the phone is registered.
 */
public class UserRegisterInfoCallback extends TextReplyCallback {

    public UserRegisterInfoCallback(NOGCallbackListener listener) {
        super(listener, "查询注册信息");
    }
}
