package app.dialog;

import androidx.appcompat.app.AlertDialog;

import com.meituan.robust.ChangeQuickRedirect;

/** The prompt that explains the start's permissions before the system asks (PermissionPromptRunnable). */
public class PermissionPrompt {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** The open prompt, null when none is open. */
    public static AlertDialog dialog;
}
