/*
 * Brings the hall view back on the UI thread. It shows WebGameController.webView, hides the logo
 * and the game view, and sends isBackground true through the onBackgroundChange callback.
 */
package app.bridge;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.WebView;

public final class BackgroundRunnable
	implements Runnable
{
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void run()
	{
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 444, new Class[0], Void.TYPE).isSupported)
			return;
		WebView localWebView = WebGameController.webView;
		// Nothing changes while the hall view is unset; logoView must already exist, as
		// WebGameController.initialize creates it.
		if (localWebView != null)
		{
			localWebView.setVisibility(View.VISIBLE);
			WebGameController.logoView.setVisibility(View.INVISIBLE);
			JsCallbacks.invokeCallback("onBackgroundChange", 1, "{\"isBackground\":true}", false);
			WebView localGameView = GameWebHelper.getWebView();
			if (localGameView != null)
				localGameView.setVisibility(View.INVISIBLE);
		}
	}
}
