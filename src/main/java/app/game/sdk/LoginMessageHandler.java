/*
 * Runs after login through a Handler message: it reports event 2000, and if the activity is still
 * active it may start a one-time background version check and then, on the UI thread, reports game
 * time, forwards event 6000 with "85" and starts the splash delay. isActive is checked again on
 * the UI thread because the activity can finish between posting and running.
 */
package app.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.core.SplashScreen;
import app.support.Logger;
import app.update.patch.PatchUpdater;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LoginMessageHandler implements Handler.Callback {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The LoginManager argument is not kept.
	 */
	public LoginMessageHandler(LoginManager loginManager) {
	}

	@Override
	public boolean handleMessage(@NonNull Message message) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1003, new Class[]{Message.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		DortetixApplication.reportEvent("2000");
		// The 2000 report comes before this check, so it is sent even when the activity is gone.
		if (!LoginManager.instance().isActive()) {
			return false;
		}
		// The background check runs only while startupChecked is true; the thread clears it only
		// after checkVersionDefault returns.
		if (MainActivity.startupChecked) {
			new Thread(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1004, new Class[0], Void.TYPE).isSupported) {
						return;
					}
					PatchUpdater.checkVersionDefault();
					MainActivity.startupChecked = false;
				}
			}).start();
		}
		((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1005, new Class[0], Void.TYPE).isSupported) {
					return;
				}
				if (LoginManager.instance().isActive()) {
					GameSdkHelper.reportGameTime(true);
					EventBridge.forwardStringEvent(6000, "85");
					Logger.logElapsed("nogSdk.login finish");
					SplashScreen.startDelayThread();
				}
			}
		});
		// Returns false on every non-patched path, leaving the message to the Handler's own
		// handleMessage as Handler.Callback defines.
		return false;
	}
}
