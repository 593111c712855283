package app.dialog;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only the hot-fix hook that InputDialog.showDialog consults (patch 1517), like PatchHolder.
 */
public class InputDialogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
}
