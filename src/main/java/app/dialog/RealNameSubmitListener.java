/*
 * Checks the real-name form when it is submitted. If the input passes, it reports the ID number
 * and name through PlayTimeReporter; otherwise it shows a tip in the input dialog. The soft
 * keyboard is hidden first in every case.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.login2.PlayTimeReporter;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RealNameSubmitListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final InputDialog dialog;

    public RealNameSubmitListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1514, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) MainActivity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(dialog.rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        String name = dialog.nameInput.getText().toString();
        String idCard = dialog.codeInput.getText().toString();
        // The checks run in order: empty name, then name length, then ID. Only the first failure
        // is shown.
        if (TextUtils.isEmpty(name)) {
            InputDialog.showTip("名字不能为空");
        } else {
            // Counts UTF-16 chars, not script, although the tip asks for 2 to 10 Chinese
            // characters. A 1-char or 11-char name shows the tip; a 2-char Latin name passes.
            if (name.length() >= 2 && name.length() <= 10) {
                // Only the exact length is checked. An 18-character ID passes, and a
                // 17- or 19-character one shows the tip.
                if (!TextUtils.isEmpty(idCard) && idCard.length() == 18) {
                    // The arguments are passed as ID first, then name.
                    PlayTimeReporter.reportRealName(idCard, name);
                } else {
                    InputDialog.showTip("请输入18位身份证");
                }
            } else {
                InputDialog.showTip("姓名只能输入2-10个中文");
            }
        }
    }
}
