/*
 * Opens a permission prompt on the UI thread and hands the player's choice to
 * PermissionTimeHandler as a message: 1 asks the system for the permissions, 0 goes on without
 * them.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import app.bridge2.PermissionTimeHandler;

/**
 * On the UI thread: opens the permission prompt; "去授权" sends message 1 to the handler (ask the
 * system), "取消" message 0 (go on without).
 */
public class PermissionPromptRunnable implements Runnable {
    public final PermissionTimeHandler handler;

    public PermissionPromptRunnable(PermissionTimeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Not cancelable, so back or an outside tap cannot close it without a button answer
        // reaching the handler.
        PermissionPrompt.dialog = new AlertDialog.Builder(handler.activity)
                .setTitle("权限申请")
                .setMessage("为了正常游戏，请允许应用使用以下权限：" + app.bridge2.GameConfig.REQUEST_PERMISSIONS)
                .setCancelable(false)
                .setPositiveButton("去授权", new Answer(1))
                .setNegativeButton("取消", new Answer(0))
                .create();
        PermissionPrompt.dialog.show();
    }

    private class Answer implements DialogInterface.OnClickListener {
        private final int what;

        Answer(int what) {
            this.what = what;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Cleared before dismissing, keeping PermissionPrompt.dialog null whenever no prompt
            // is open.
            PermissionPrompt.dialog = null;
            dialog.dismiss();
            Message message = Message.obtain();
            message.what = what;
            // Called directly rather than posted, so the handler runs inside this click on the UI
            // thread.
            handler.handleMessage(message);
        }
    }
}
