/*
 * Keeps the input dialog's name field limited to characters in the range U+4E00 to U+9FA5: after
 * every edit it rebuilds the text without any other character and writes it back into the same
 * Editable.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChineseTextFilter implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final InputDialog dialog;

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public ChineseTextFilter(InputDialog inputDialog) {
        this.dialog = inputDialog;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void afterTextChanged(Editable editable) {
        if (!PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, 1512, new Class[]{Editable.class}, Void.TYPE).isSupported) {
            // Example: "张a 三1" becomes "张三".
            String replaceAll = editable.toString().replaceAll("[^\u4e00-\u9fa5]", "");
            // The watcher detaches itself while replacing, because replace() would fire
            // afterTextChanged on this same watcher again and re-enter the filter.
            this.dialog.nameInput.removeTextChangedListener(this);
            editable.replace(0, editable.length(), replaceAll.trim());
            this.dialog.nameInput.addTextChangedListener(this);
        }
    }
}
