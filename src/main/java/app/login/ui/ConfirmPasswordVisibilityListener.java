/*
 * Switches the register form's confirm-password field between two input types as its check box
 * toggles, then keeps the caret at the end of the text.
 */
package app.login.ui;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfirmPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RegisterFragment form;

    public ConfirmPasswordVisibilityListener(RegisterFragment form) {
        this.form = form;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{buttonView, Byte.valueOf(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1258, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) return;
        // In android.text.InputType, 0x81 is the text class with the password variation and 0x90
        // the text class with the visible-password variation; checked selects 0x81.
        int inputType = isChecked ? 0x81 : 0x90;
        form.confirmInput.setInputType(inputType);
        form.confirmInput.setSelection(form.confirmInput.getText().length());
    }
}
