package app.sdk.impl.ui;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.view.LoginView;

/**
 * LoginView's listener on its PhoneView: results and requests go on to the login view's listener
 * (the dialog); prompt texts also show in the login view.
 */
public class PhoneLoginListener implements NOGValueCallbackListener {
    private final LoginView view;

    public PhoneLoginListener(LoginView view) {
        this.view = view;
    }

    @Override
    public void callback(NOGEnumerate type, Object data) {
        if (view.listener != null) {
            view.listener.callback(type, data);
        }
    }

    @Override
    public void valueCallback(NOGEnumerate type, String text) {
        if (view.listener != null) {
            view.listener.valueCallback(type, text);
        }
        if (type == NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT && view.promptView != null) {
            view.promptView.show(text);
        }
    }
}
