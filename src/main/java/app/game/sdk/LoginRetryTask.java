/*
 * Runnable that only starts the splash screen's delay thread; the LoginManager passed to the
 * constructor is not kept.
 */
package app.game.sdk;

import app.core.SplashScreen;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginRetryTask implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;

	public LoginRetryTask(LoginManager loginManager) {
	}

	@Override
	public void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1006, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		SplashScreen.startDelayThread();
	}
}
