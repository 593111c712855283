/*
 * UI-thread half of startLoad, posted by LoadTask. It loads the URL into the helper's web view
 * when both exist, schedules a reload five seconds later for one specific device model and brand
 * on the first app open counted by ChannelHelper, and reports the start of loading through
 * EventBridge when authStateCode is 1 or ActionLogger otherwise, then through DortetixApplication.
 */
package app.bridge;

import com.dortetix.DortetixApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;

import app.game.sdk.EventBridge;
import app.login2.ActionLogger;
import app.raldetor.ChannelHelper;
import app.support.Logger;

public class LoadUrlTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final LoadTask task;

    public LoadUrlTask(LoadTask loadTask) {
        this.task = loadTask;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 480, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.logElapsed("webView.loadUrl");
        // On the UI thread getInstance can build the helper if it does not exist yet.
        GameWebHelper instance = GameWebHelper.getInstance();
        if (!(instance == null || instance.webView == null)) {
            instance.webView.loadUrl(this.task.url);
        }
        String deviceModel = ChannelHelper.getInstance().getString("device_model");
        String deviceBrand = ChannelHelper.getInstance().getString("device_brand");
        long openTimes = ChannelHelper.getInstance().getLong("open_app_times");
        // this device model needs a reload after the first launch
        if ("vivo X21i A".equals(deviceModel) && "vivo".equals(deviceBrand) && openTimes == 1) {
            // Timer runs ReloadTimerTask on its own thread, and that task posts the reload back to
            // the UI thread.
            new Timer().schedule(new ReloadTimerTask(this, instance), 5000);
        }
        if (app.bridge2.GameConfig.authStateCode == 1) {
            EventBridge.forwardStringEvent(6000, "83");
        } else {
            ActionLogger.logSimpleAction("6000", "83");
        }
        DortetixApplication.reportEvent("2005");
    }
}
