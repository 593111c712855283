/*
 * Shows an auto-login screen that turns into a welcome view after three seconds and reports
 * success one second after that, unless the player taps the switch-account button first. initView
 * binds the views, fills both greeting texts from the stored nickname and posts the first delayed
 * step. showLoginSuccess swaps the layouts and posts the second step. Each path sends its own
 * result code through callbackListener and then dismisses the dialog.
 */
package app.sdk.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.pay.LocalStorage;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.view.GradientLinearlayout;
import com.eldafen.nog_sdk.view.GradientRelativeLayout;
import com.eldafen.nog_sdk.view.GradientTextView;

public class LoginSuccessDialog extends BaseDialog {

   public ImageView avatarView;
   public GradientTextView loginButton;
   public GradientLinearlayout loginLayout;
   public TextView nameText;
   public GradientRelativeLayout successLayout;
   public GradientTextView successNameText;

    /**
     * Reports a finished login and closes the dialog; it is reached only from the one-second delay
     * posted by showLoginSuccess.
     */
    private void notifyLoginSuccess() {
        if (this.callbackListener != null) {
            this.callbackListener.callback(NOGEnumerate.NOG_SDK_LOGGIN_IN_SUCCESS, "");
        }

        this.dismissAllowingStateLoss();
    }

    private void notifySwitchAccount(View view) {
        if (this.callbackListener != null) {
            this.callbackListener.callback(NOGEnumerate.LOGGIN_IN_SWITCH_ACCOUNT, "");
        }

        this.dismissAllowingStateLoss();
    }

    private void showLoginSuccess() {
        // Disabling the button first keeps a late tap from also sending the switch-account result
        // while the welcome view is showing.
        this.loginButton.setEnabled(false);
        this.successLayout.setVisibility(View.VISIBLE);
        this.loginLayout.setVisibility(View.GONE);
        GradientRelativeLayout layout = this.successLayout;
        Runnable finishLogin = () -> {
            notifyLoginSuccess();
        };
        layout.postDelayed(finishLogin, 1000L);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_now_login_dialog_layout;
    }

    @Override
    public void initView(View view, Bundle bundle) {
        this.loginLayout = view.findViewById(R.id.ls_sdk_now_login_view);
        this.avatarView = view.findViewById(R.id.ls_sdk_now_login_iv);
        this.nameText = view.findViewById(R.id.ls_sdk_now_login_name);
        this.successLayout = view.findViewById(R.id.ls_sdk_now_login_success);
        this.successNameText = view.findViewById(R.id.ls_sdk_now_login_success_name);
        ToolUtils.loadAvatar(this.avatarView);
        Runnable showSuccess = () -> {
            showLoginSuccess();
        };
        // The three-second delay is the window in which the player can switch accounts.
        // showSuccess reads loginButton, which is only assigned below, but the post runs after
        // initView has returned.
        this.loginLayout.postDelayed(showSuccess, 3000L);
        this.loginButton = view.findViewById(R.id.ls_sdk_now_login_btn);
        this.loginButton.setOnClickListener(v -> {
            notifySwitchAccount(v);
        });
        this.nameText.setText(StringUtil2.newBuilder("玩家").append(LocalStorage.getInstance().getString("SP_DORTETIX_SDK_NICKNAME")).append(",登陆中").toString());
        this.successNameText.setText(StringUtil2.newBuilder("玩家").append(LocalStorage.getInstance().getString("SP_DORTETIX_SDK_NICKNAME")).append(",欢迎回来").toString());
    }

    /**
     * Empty, so this dialog adds no back-key behaviour of its own.
     */
    @Override
    public void listenerBackKey() {
    }
}
