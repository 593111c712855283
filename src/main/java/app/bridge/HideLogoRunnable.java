/*
 * Hides the logo and sets logoHidden to 1, which keeps showWebView from showing it again until a
 * new page id resets the flag to 0.
 */
package app.bridge;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HideLogoRunnable
	implements Runnable
{
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void run()
	{
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 447, new Class[0], Void.TYPE).isSupported)
			return;
		WebGameController.logoView.setVisibility(View.INVISIBLE);
		WebGameController.logoHidden = 1;
	}
}
