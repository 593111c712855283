/*
 * Lazily created singleton the SDK callbacks use to ask whether the main activity is still usable,
 * and to route payment, version checks and banner removal. isActive is the gate other classes
 * check before treating MainActivity.appContext as an Activity. The exiting flag starts false and
 * is read in isActive.
 */
package app.game.sdk;

import android.app.Activity;

import app.ads.AdController;
import app.ads.banner.BannerManager;
import app.ads.banner.BaseBanner;
import app.bridge2.GameConfig;
import app.bridge2.PayDispatcher;
import app.receiver.CloseDialogReceiver;
import app.update.ApkUpdateHelper;

import com.dortetix.h5game.MainActivity;
import com.dortetix.manager.network.NetBroadcastReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LoginManager {
	public static LoginManager instance;
	public static NetBroadcastReceiver netReceiver;
	public static ChangeQuickRedirect changeQuickRedirect;
	public static CloseDialogReceiver dataStore;
	/**
	 * When true, isActive reports false even while the activity is alive.
	 */
	public boolean exiting;

	public LoginManager() {
		this.exiting = false;
	}

	public void submitRecharge() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 999, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// authStateCode 1 takes the submitPayment path; every other value, including 0, launches
		// payment instead.
		if (GameConfig.authStateCode == 1) {
			PayDispatcher.submitPayment();
		} else {
			PayDispatcher.launchPayment();
		}
	}

	public void syncVersion(boolean showError) {
		if (PatchProxy.proxy(new Object[]{new Byte(showError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 998, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		ApkUpdateHelper.getInstance().checkVersion(showError);
	}

	/**
	 * Double-checked creation: the outer null check skips the lock once the instance exists, and
	 * the inner one keeps two racing threads from each making an instance.
	 */
	public static LoginManager instance() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 990, new Class[0], LoginManager.class);
		if (result.isSupported) {
			return (LoginManager) result.result;
		}
		if (instance == null) {
			synchronized (LoginManager.class) {
				if (instance == null) {
					instance = new LoginManager();
				}
			}
		}
		return instance;
	}

	public void refresh() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 997, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		// Same as syncVersion(true), so version-check errors are shown.
		syncVersion(true);
	}

	/** Takes the shown banner's view away and destroys banner, before the next one loads. */
	public void hideBanner(BaseBanner banner) {
		// The shared container is cleared after removal, so a second call leaves the layout alone;
		// banner is handled separately and may be null.
		if (BannerManager.container != null) {
			AdController.contentLayout.removeView(BannerManager.container);
			BannerManager.container = null;
		}
		if (banner != null) {
			banner.destroy();
		}
	}

	public boolean isActive() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1000, new Class[0], Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		} else if (MainActivity.appContext == null || ((Activity) MainActivity.appContext).isDestroyed() || ((Activity) MainActivity.appContext).isFinishing() || this.exiting) {
			return false;
		} else {
			return true;
		}
	}
}
