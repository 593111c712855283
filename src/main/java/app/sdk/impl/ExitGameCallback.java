package app.sdk.impl;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;

/**
 * The exit dialog's listener for exitGame: the button chosen (NOG_SDK_EXIT_GAME_SURE or _CANCLE)
 * goes to the caller's listener.
 */
public class ExitGameCallback implements NOGValueCallbackListener {
    private final NOGCallbackListener listener;

    public ExitGameCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void callback(NOGEnumerate nogEnumerate, Object data) {
        if (listener != null) {
            listener.callback(nogEnumerate, nogEnumerate == NOGEnumerate.NOG_SDK_EXIT_GAME_SURE ? "确定退出" : "取消退出", data);
        }
    }
}
