package app.sdk.impl.ui;

import com.eldafen.nog_sdk.view.EditTextDeleteOrLook;
import com.eldafen.nog_sdk.view.LoginView;

/**
 * Account field of LoginView: each change re-checks whether login can be pressed.
 */
public class AccountChangeListener implements EditTextDeleteOrLook.InputListener {
    private final LoginView view;

    public AccountChangeListener(LoginView view) {
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LoginView.updateLoginButton(view);
    }
}
