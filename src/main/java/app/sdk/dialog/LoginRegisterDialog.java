/*
 * Hosts a login view and a register view in one layout and shows one or the other by toggling
 * visibility. Listeners on each view turn their events into results for callbackListener and
 * dismiss the dialog on success. Phone-login success and phone-register success get distinct
 * result codes. Both views share one graph-code dialog. After verification it restarts the
 * countdown on every phone view that exists.
 */
package app.sdk.dialog;

import static com.eldafen.nog_sdk.NOGEnumerate.*;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.pay.LocalStorage;
import app.model.UserInfo2;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.view.LoginView;
import com.eldafen.nog_sdk.view.PhoneView;
import com.eldafen.nog_sdk.view.RegisterView;

public class LoginRegisterDialog extends BaseDialog {

  public LoginView loginView;
  public RegisterView registerView;
  public GraphCodeDialog graphCodeDialog;
  public AgreementDialog agreementDialog;

  @Override
  public int getLayoutId() {
    return R.layout.nog_sdk_login_register_dialog_layout;
  }

  @Override
  public void listenerBackKey() {
    // Back only returns from the register view to the login view; when the login view is showing,
    // this method does nothing.
    if(registerView.getVisibility()==View.VISIBLE){
      registerView.setVisibility(View.GONE);
      loginView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void initView(View view, Bundle savedInstanceState) {
    registerView = view.findViewById(R.id.ls_sdk_register_view);
    loginView = view.findViewById(R.id.ls_sdk_login_view);
    // One graph-code dialog serves both views, and bizType is set to "login" whichever view asks
    // for it.
    graphCodeDialog = new GraphCodeDialog();
    graphCodeDialog.verifyListener = new GraphCodeDialog.VerifyListener() {
      @Override
      public void onVerified() {
        if (loginView.phoneView != null && loginView.phoneView.countDownTimer != null) {
          loginView.phoneView.countDownTimer.cancel();
          loginView.phoneView.countDownTimer.start();
          loginView.phoneView.setGetCodeEnabled(false);
          loginView.phoneView.setCodeViewVisible(true);
        }
        if(registerView.phoneView !=null){
          PhoneView phoneView = registerView.phoneView;
          if (phoneView.countDownTimer != null) {
            phoneView.countDownTimer.cancel();
            phoneView.countDownTimer.start();
            phoneView.setGetCodeEnabled(false);
            phoneView.setCodeViewVisible(true);
          }
        }

      }
    };
    registerView.listener = new NOGValueCallbackListener() {
      @Override
      public void callback(NOGEnumerate eNumerated, Object object) {
        // The cast runs before the event is checked, so every event, navigation ones included,
        // must carry a UserInfo2 or null.
        UserInfo2 userInfo2 = (UserInfo2) object;
        // Phone success from the register view is reported as NOG_SDK_PHONE_REGISTER_SUCCESS. The
        // same event from the login view becomes NOG_SDK_PHONE_LONGIN_SUCCESS.
        if (NOG_SDK_PHONE_SUCCESS == eNumerated) {
          if (callbackListener != null) {
            callbackListener.callback(NOG_SDK_PHONE_REGISTER_SUCCESS, userInfo2);
          }
          LoginRegisterDialog.this.dismissAllowingStateLoss();
        } else if (LOGIN_GO_LOGIN == eNumerated) {
          loginView.setVisibility(View.VISIBLE);
          registerView.setVisibility(View.GONE);
        } else if (NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS == eNumerated) {
          if (callbackListener != null) {
            callbackListener.callback(eNumerated, userInfo2);
          }
          LoginRegisterDialog.this.dismissAllowingStateLoss();
        }
        else if (REGISTER_USER_PROTOCOL == eNumerated){
          agreementDialog = new AgreementDialog();
          agreementDialog.title ="用户协议";
          LocalStorage.getInstance();
          // The text comes from LocalStorage.preferences under this key and defaults to empty;
          // getInstance is called before the static preferences field is read.
          String userAgreement = LocalStorage.preferences.getString("SP_NOG_SDK_USER_AGREEMENT", "");
          if (TextUtils.isEmpty(userAgreement)) {
            agreementDialog.content = "";
          }
          agreementDialog.content = userAgreement;
          agreementDialog.showAllowingStateLoss(getFragmentManager(),"");
        }
        else if (REGISTER_PRIVACY_POLICY == eNumerated){
          agreementDialog = new AgreementDialog();
          agreementDialog.title ="隐私政策";
          LocalStorage.getInstance();
          // The privacy text is loaded the same way as the user agreement, under its own key.
          String privacyAgreement = LocalStorage.preferences.getString("SP_NOG_SDK_PRIVACY_AGREEMENT", "");
          if (TextUtils.isEmpty(privacyAgreement)) {
            agreementDialog.content = "";
          }
          agreementDialog.content = privacyAgreement;
          agreementDialog.showAllowingStateLoss(getFragmentManager(),"");
        }
        else if (REGISTER_BACK == eNumerated){
          // REGISTER_BACK and LOGIN_GO_LOGIN both return to the login view without dismissing.
          loginView.setVisibility(View.VISIBLE);
          registerView.setVisibility(View.GONE);
        }
      }

      @Override
      public void valueCallback(NOGEnumerate eNumerated, String string) {
        // Only LOGIN_GO_GRAPH_CODE is handled; string is stored as the graph-code dialog's phone.
        if (LOGIN_GO_GRAPH_CODE == eNumerated) {
          if (graphCodeDialog != null) {
            graphCodeDialog.phone = string;
            graphCodeDialog.bizType = "login";
            graphCodeDialog.showAllowingStateLoss(getFragmentManager(), "");
          }
        }
      }
    };
    loginView.listener = new NOGValueCallbackListener() {
      @Override
      public void callback(NOGEnumerate eNumerated, Object object) {
        UserInfo2 userInfo2 = (UserInfo2) object;
        // Account and visitor logins are passed on with their own event codes, then the dialog
        // closes.
        if (NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS == eNumerated || NOG_SDK_VISITOR_LOGIN_SUCCESS == eNumerated) {
          if (callbackListener != null) {
            callbackListener.callback(eNumerated, userInfo2);
          }
          LoginRegisterDialog.this.dismissAllowingStateLoss();
        }
        else if (LOGIN_GO_REGISTER == eNumerated) {
          // Switching to register keeps the dialog open; the register listener handles what
          // follows.
          loginView.setVisibility(View.GONE);
          registerView.setVisibility(View.VISIBLE);
        }
        else if (NOG_SDK_PHONE_SUCCESS == eNumerated) {
          if (callbackListener != null) {
            callbackListener.callback(NOG_SDK_PHONE_LONGIN_SUCCESS, userInfo2);
          }
          LoginRegisterDialog.this.dismissAllowingStateLoss();
        }
      }

      @Override
      public void valueCallback(NOGEnumerate eNumerated, String string) {
        if (LOGIN_GO_GRAPH_CODE == eNumerated) {
          if (graphCodeDialog != null) {
            graphCodeDialog.phone = string;
            graphCodeDialog.bizType = "login";
            graphCodeDialog.showAllowingStateLoss(getFragmentManager(), "");
          }
        }
      }
    };
  }
}
