/*
 * Listens for the system close-dialogs broadcast and reads its "reason" extra. It stops early when
 * ChannelHelper reports the app is not in the foreground. Otherwise it branches on the home key,
 * recent apps, lock and assist reasons.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.raldetor.ChannelHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CloseDialogReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String STRING_ACTION = "android.intent.action.CLOSE_SYSTEM_DIALOGS";

    @Override
    public void onReceive(Context context, Intent intent) {
        // When PatchProxy reports the call as supported, a replacement registered through
        // changeQuickRedirect has handled it, and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1352, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (intent.getAction().equals(STRING_ACTION)) {
            String reason = intent.getStringExtra("reason");
            if (!ChannelHelper.isAppForeground()) {
                return;
            }
            // The reasons are split into two groups: home key, recent apps and lock in one, assist
            // in the other.
            if ("homekey".equals(reason) || "recentapps".equals(reason) || "lock".equals(reason)) {
                // 不做处理
            } else if ("assist".equals(reason)) {
                // 不做处理
            }
        }
    }
}
