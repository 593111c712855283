/*
 * Holds only the static Robust patch redirect field and has no behaviour.
 */
package app.dialog;

import com.meituan.robust.ChangeQuickRedirect;

public class PatchHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
}
