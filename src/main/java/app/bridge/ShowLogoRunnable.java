/*
 * Makes the logo visible without checking logoHidden, so it shows even after HideLogoRunnable;
 * WebGameController.initialize must have created logoView first.
 */
package app.bridge;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ShowLogoRunnable
	implements Runnable
{
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void run()
	{
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 446, new Class[0], Void.TYPE).isSupported)
			return;
		WebGameController.logoView.setVisibility(View.VISIBLE);
	}
}
