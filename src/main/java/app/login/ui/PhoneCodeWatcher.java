/*
 * Watches edits of a phone edit view's code and starts a phone login once both inputs reach their
 * expected lengths. Every edit first updates the view's code select index. A login success hands
 * the user to LoginPanel.onUserLoggedIn, and a login error shows the SDK's toast text.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.dortetix.manager.numberOneUi.NumberOnePhoneEditView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import app.support.Logger;

public class PhoneCodeWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final NumberOnePhoneEditView view;

    public PhoneCodeWatcher(NumberOnePhoneEditView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1321, new Class[]{Editable.class}, Void.TYPE).isSupported) return;
        String code = s.toString();
        // The index follows the code field's length after the edit, for example 3 after a third
        // digit is typed.
        NumberOnePhoneEditView.setCodeSelectIndexFor(view, view.codeInput.getText().toString().length());
        String phone = view.phoneInput.getText().toString();
        // Only exact lengths trigger the request: a 4-character code and an 11-character phone.
        // Deleting a digit and typing it again sends another request.
        if (code.length() == 4 && phone.length() == 11) {
            NumberOneGameSDK.defaultSDK().phoneLogin(phone, code, new NOGCallbackListener() {
                @Override
                public void callback(NOGEnumerate nogEnumerate, String toastMsg, Object result) {
                    // The cast precedes the patch check, so the SDK must pass a UserInfo or null
                    // here.
                    UserInfo userInfo = (UserInfo) result;
                    if (PatchProxy.proxy(new Object[]{nogEnumerate, toastMsg, userInfo}, this, changeQuickRedirect, false, 1322, new Class[]{NOGEnumerate.class, String.class, UserInfo.class}, Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    if (nogEnumerate == NOGEnumerate.NOG_SDK_PHONE_LONGIN_SUCCESS) {
                        LoginPanel.onUserLoggedIn(userInfo);
                    } else if (nogEnumerate == NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR) {
                        Logger.showToast(toastMsg);
                    }
                }
            });
        }
    }
}
