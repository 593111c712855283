/*
 * After each phone field edit, sets the gray state of the phone edit view's get-code button and
 * copies the text into the static NumberOnePhoneEditView.savedPhone.
 */
package app.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.dortetix.manager.numberOneUi.NumberOnePhoneEditView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PhoneTextWatcher2 implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final NumberOnePhoneEditView view;

    public PhoneTextWatcher2(NumberOnePhoneEditView view) {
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
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1315, new Class[]{Editable.class}, Void.TYPE).isSupported) return;
        String phoneStr = s.toString();
        // For example, 11 characters with countdown 0 ungray the button; 11 characters with
        // countdown 30, or 10 characters, keep it gray.
        if (phoneStr.length() == 11 && view.countdown <= 0) {
            view.getCodeButton.setGray(false);
        } else {
            view.getCodeButton.setGray(true);
        }
        // The copy is made on every edit, including one that leaves the field empty.
        NumberOnePhoneEditView.savedPhone = phoneStr;
    }
}
