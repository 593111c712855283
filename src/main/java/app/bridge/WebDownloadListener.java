/*
 * Passes web downloads to GameWebHelper: each download start is logged with its URL and handed,
 * with the owning helper, to handleDownload.
 */
package app.bridge;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.DownloadListener;

public class WebDownloadListener
	implements DownloadListener
{
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * The helper given at construction; handleDownload receives it with every URL.
	 */
	public final GameWebHelper owner;

	public WebDownloadListener(GameWebHelper paramGameWebHelper)
	{
		this.owner = paramGameWebHelper;
	}

	@Override
	public void onDownloadStart(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong)
	{
		if (PatchProxy.proxy(new Object[] { paramString1, paramString2, paramString3, paramString4, new Long(paramLong) }, this, changeQuickRedirect, false, 476, new Class[] { String.class, String.class, String.class, String.class, Long.TYPE }, Void.TYPE).isSupported)
			return;
		// Only the URL is used; the user agent, content disposition, MIME type and length
		// arguments are dropped.
		Log.w("WebViewDownload:", paramString1);
		GameWebHelper.handleDownload(this.owner, paramString1);
	}
}
