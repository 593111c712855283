/*
 * Handles the end of X5 web view setup. On failure it logs the fact and reports event 6000 with
 * "80". In either case it starts a login page load that was waiting for setup.
 */
package app.bridge;

import android.util.Log;

import app.bridge2.GameConfig;
import app.game.sdk.EventBridge;
import app.login2.ActionLogger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.QbSdk;

public final class X5InitCallback
	implements QbSdk.PreInitCallback
{
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCoreInitFinished()
	{
	}

	@Override
	public void onViewInitFinished(boolean paramBoolean)
	{
		if (PatchProxy.proxy(new Object[] { new Byte(paramBoolean ? (byte)1 : (byte)0) }, this, changeQuickRedirect, false, 474, new Class[] { Boolean.TYPE }, Void.TYPE).isSupported)
			return;
		if (!paramBoolean)
		{
			Log.e("X5初始失败！！！", "当前使用手机浏览器内核。X5内核正在下载中。。。。");
			// An authStateCode of 1 sends the report through EventBridge; any other value records
			// it with ActionLogger.
			if (GameConfig.authStateCode == 1)
				EventBridge.forwardStringEvent(6000, "80");
			else
				ActionLogger.logSimpleAction("6000", "80");
		}
		if (GameWebHelper.loadLoginPending)
		{
			// The flag is cleared before loading, so each pending request triggers one login page
			// load.
			GameWebHelper.loadLoginPending = false;
			GameWebHelper.loadLoginPage();
		}
	}
}
