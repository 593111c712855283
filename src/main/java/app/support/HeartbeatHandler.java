/*
 * Runs a one-second tick loop as a Handler.Callback singleton. Each message with what 1 replaces
 * any queued tick with one due a second later, and while the channel flag app_active is true it
 * advances tickCount through 0 to 59. The handler field must hold a Handler that uses this
 * callback, and a first what-1 message starts the loop.
 */
package app.support;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.raldetor.ChannelHelper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HeartbeatHandler implements Handler.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Handler handler;
    public volatile Context context;
    public volatile static boolean ready;
    public volatile static HeartbeatHandler instance;


    public static HeartbeatHandler getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1091, new Class[0], HeartbeatHandler.class);
        if (result.isSupported) {
            return (HeartbeatHandler) result.result;
        }
        if (instance == null) {
            synchronized (HeartbeatHandler.class) {
                if (instance == null) {
                    instance = new HeartbeatHandler();
                }
            }
        }

        return instance;
    }

    public int tickCount = 0;

    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1099, new Class[]{Message.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            if (msg.what == 1) {
                // Re-arm the one-second tick
                this.handler.removeMessages(1);
                // Removing queued ticks before posting keeps exactly one pending, so extra what-1
                // messages do not speed the tick up.
                this.handler.sendEmptyMessageDelayed(1, 1000L);
                boolean active = ChannelHelper.getInstance().getBoolean("app_active");
                if (active) {
                    ++this.tickCount;
                    // The count wraps on reaching 60, as in 59 → 60 → 0, so it cycles through 0 to
                    // 59.
                    if (this.tickCount >= 60) {
                        this.tickCount = 0;
                    }
                }
            }

            // Every message is reported as handled, including other what values, so the Handler's
            // own handleMessage never receives them.
            return true;
        }
    }
}
