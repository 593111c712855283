/*
 * Click handler for the logo: unless a PatchProxy redirect claims the call, it queues
 * BackgroundRunnable on WebGameController.activity's UI thread. It does nothing while no activity
 * is set.
 */
package app.bridge;

import android.app.Activity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BackgroundClickListener
	implements View.OnClickListener
{
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onClick(View paramView)
	{
		if (PatchProxy.proxy(new Object[] { paramView }, this, changeQuickRedirect, false, 441, new Class[] { View.class }, Void.TYPE).isSupported)
			return;
		// The second proxy check uses WebGameController's redirect, so a supported result there
		// also skips the UI work.
		if (!PatchProxy.proxy(new Object[0], null, WebGameController.changeQuickRedirect, true, 437, new Class[0], Void.TYPE).isSupported)
		{
			Activity localActivity = WebGameController.activity;
			if (localActivity != null)
				localActivity.runOnUiThread(new BackgroundRunnable());
		}
	}
}
