/*
 * Clears the input dialog's tip line when the user presses the name field, by passing an empty
 * string to InputDialog.showTip().
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FirstFieldTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The dialog argument is not kept; the tip is reached through InputDialog's static method.
     */
    public FirstFieldTouchListener(InputDialog dialog) {
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 1510, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // This fires once per press rather than on every move.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            InputDialog.showTip("");
        }
        // Returning false leaves the event unconsumed, so the EditText still takes focus, moves
        // the cursor and raises the keyboard.
        return false;
    }
}
