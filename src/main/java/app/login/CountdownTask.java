/*
 * One countdown tick, run on its Timer's thread. While the owning CountdownDialog has seconds
 * left, it lowers the count by one and posts the new value as arg1 to the owner's handler. Once
 * the count is 0 or less, it stops the owner's timer instead, which ends the chain.
 */
package app.login;

import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CountdownDialog owner;

    public CountdownTask(CountdownDialog owner) {
        this.owner = owner;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1144, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (owner.seconds > 0) {
            owner.seconds--;
            Message msg = owner.handler.obtainMessage();
            msg.arg1 = owner.seconds;
            owner.handler.sendMessage(msg);
        } else {
            owner.stopTimer();
        }
    }
}
