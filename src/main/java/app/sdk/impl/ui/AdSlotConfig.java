package app.sdk.impl.ui;

import app.net2.callback.ApiCallback;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.view.PhoneView;

/**
 * Reply of PhoneView's /api/sendCaptcha: a sent code starts the countdown and shows the code
 * boxes; code 102 asks for the picture code first (LOGIN_GO_GRAPH_CODE with the phone); any other
 * refusal is shown.
 */
public class AdSlotConfig extends ApiCallback<String> {
    private final PhoneView view;

    public AdSlotConfig(PhoneView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(String data, int code, String msg) {
        PhoneView.startCountDown(view);
    }

    @Override
    public void onFailure(int code, String msg, String data) {
        if (view.listener == null) {
            return;
        }
        if (code == 102) {
            view.listener.valueCallback(NOGEnumerate.LOGIN_GO_GRAPH_CODE, view.lastPhone);
        } else {
            view.listener.valueCallback(NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT, "" + msg);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (view.listener != null) {
            view.listener.valueCallback(NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT, "网络异常");
        }
    }
}
