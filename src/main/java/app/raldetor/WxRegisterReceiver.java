/*
 * Registers the configured app id with the WeChat SDK each time a broadcast arrives, through the
 * shared WxHelper.api handle, which must already exist. The helper passed to the constructor is
 * not stored.
 */
package app.raldetor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.bridge2.GameConfig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WxRegisterReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WxRegisterReceiver(WxHelper helper) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 1814, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            WxHelper.api.registerApp(GameConfig.wxAppId);
        }
    }
}
