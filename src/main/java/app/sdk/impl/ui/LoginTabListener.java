/*
 * Switches LoginView between its phone form and its account form as the tabs change, always
 * showing exactly one of them.
 */
package app.sdk.impl.ui;

import android.view.View;

import com.eldafen.nog_sdk.view.LoginView;
import com.eldafen.nog_sdk.view.NOGTabLayoutView;

/**
 * LoginView's tabs: "手机登录" shows the phone form, the other tab the account form.
 */
public class LoginTabListener implements NOGTabLayoutView.OnTabChangeListener {
    private final LoginView view;

    public LoginTabListener(LoginView view) {
        this.view = view;
    }

    @Override
    public void onTabSelected(String tab) {
        // This needs an exact match on the tab text; any other tab name, or null, shows the
        // account form.
        boolean phone = "手机登录".equals(tab);
        view.phoneView.setVisibility(phone ? View.VISIBLE : View.GONE);
        view.accountLayout.setVisibility(phone ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBack() {
    }
}
