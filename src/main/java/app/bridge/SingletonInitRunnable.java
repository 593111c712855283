/*
 * Creates the single GameWebHelper from MainActivity.appContext, which must be an Activity for the
 * cast to succeed.
 */
package app.bridge;

import android.app.Activity;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SingletonInitRunnable
	implements Runnable
{
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void run()
	{
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 484, new Class[0], Void.TYPE).isSupported)
			return;
		// The class lock and the null check mean that later runs keep the first instance instead
		// of building another.
		synchronized (GameWebHelper.class)
		{
			if (GameWebHelper.instance == null)
				GameWebHelper.instance = new GameWebHelper((Activity)MainActivity.appContext);
		}
	}
}
