/*
 * Runnable that starts TTAdSdk with the context and app name captured at construction; initTTAd
 * posts it to the UI thread.
 */
package app.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TTAdInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String appName;
    public final Context context;

    public TTAdInitTask(Context context, String appName) {
        this.context = context;
        this.appName = appName;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 638, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Texture view off, title bar theme 1, notifications allowed, direct download for network
        // types 4, 5 and 3, and no multi-process support.
        TTAdSdk.init(this.context, new TTAdConfig.Builder().appId("YOUR_PANGLE_APP_ID").useTextureView(false).appName(this.appName).titleBarTheme(1).allowShowNotify(true).directDownloadNetworkType(4, 5, 3).supportMultiProcess(false).build());
    }
}
