/*
 * Blocks the running thread for ten seconds, then calls SplashScreen.dismissSplash(true); an
 * interrupt cuts the wait short, prints the trace and dismisses at once.
 */
package app.ads.splash;

import app.core.SplashScreen;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SplashDelayTask implements Runnable
{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void run()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 809, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Thread.sleep(10000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        SplashScreen.dismissSplash(true);
    }
}
