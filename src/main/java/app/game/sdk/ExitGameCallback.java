/*
 * Acts on the SDK's exit prompt only when the player confirmed: it reports play time, cancels all
 * downloads and, if LoginManager says the activity is still usable, finishes the main activity.
 * Any other result is ignored.
 */
package app.game.sdk;

import android.app.Activity;

import app.update.DownloadHelper;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

public final class ExitGameCallback implements NOGCallbackListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void callback(NOGEnumerate nogEnumerate, String method, Object data) {
		if (PatchProxy.proxy(new Object[]{nogEnumerate, method, data}, this, changeQuickRedirect, false, 1044, new Class[]{NOGEnumerate.class, String.class, Object.class}, Void.TYPE).isSupported) {
			return;
		}
		if (nogEnumerate == NOGEnumerate.NOG_SDK_EXIT_GAME_SURE) {
			// Time is reported and downloads cancelled before the isActive check, so both happen
			// even when the activity is already going away.
			GameSdkHelper.reportGameTime(false);
			DownloadHelper.cancelAll();
			if (LoginManager.instance().isActive()) {
				((Activity) MainActivity.appContext).finish();
			}
		}
	}
}
