/*
 * On a click, moves the caret of the phone edit view's code field to the end of its current text.
 */
package app.login.ui;

import android.view.View;

import com.dortetix.manager.numberOneUi.NumberOnePhoneEditView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CursorToEndClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final NumberOnePhoneEditView view;

    public CursorToEndClickListener(NumberOnePhoneEditView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1317, new Class[]{View.class}, Void.TYPE).isSupported) return;
        String text = view.codeInput.getText().toString();
        // An index equal to the length is the position after the last character; for empty text it
        // is 0, which is still a valid position.
        view.codeInput.setSelection(text.length());
    }
}
