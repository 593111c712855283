/*
 * Runnable that reads the "curnetwork" integer from ChannelHelper and passes it to the main
 * activity's onNetworkChanged. The app context must be that MainActivity or the cast fails.
 */
package app.core;

import app.raldetor.ChannelHelper;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NetworkStatusRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 77, new Class[0], Void.TYPE).isSupported) {
            ((MainActivity) MainActivity.appContext).onNetworkChanged(ChannelHelper.getInstance().getInt("curnetwork"));
        }
    }
}
