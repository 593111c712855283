/*
 * Base class for splash-screen ads: subclasses implement loadAd and call the shared helpers to
 * report show, click and close events and to remove the splash view. Each report is a string built
 * from 401000 plus adType and an action code, which report sends down one of two logging paths.
 * parseConfig fills splashIds from a JSON config, and removeSplashView tears down the container
 * taken from SplashScreen at construction.
 */
package app.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import app.bridge2.GameConfig;
import app.core.SplashScreen;
import app.game.sdk.EventBridge;
import app.game.sdk.LoginManager;
import app.login2.ActionLogger;
import app.raldetor.ChannelHelper;
import app.support.Logger;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SplashAd
{
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean adDismissed = false;
    public int adType;
    public ViewGroup container;
    public ArrayList<String> splashIds;

    public SplashAd(int adType)
    {
        this.adType = adType;
        // The container is captured once, so it is the splash view that existed when this ad was
        // created.
        this.container = (ViewGroup) SplashScreen.splashView;
    }

    public abstract void loadAd(String adId);

    public void reportShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Integer addition happens before string concatenation, so adType 2 gives "401002,1";
        // click and close use ",2" and ",3". The show time is also saved under "splash_time".
        report(401000 + adType + ",1");
        ChannelHelper.getInstance().putLong("splash_time", System.currentTimeMillis());
    }

    public void removeSplashView()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 798, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (adDismissed) return;
        if (!LoginManager.instance().isActive()) return;
        ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run()
            {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 803, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Checked again on the UI thread because the session state may change between
                // posting and running.
                if (!LoginManager.instance().isActive()) return;
                // Removal errors are swallowed so the splash is still dismissed and adDismissed is
                // still set.
                try {
                    ViewGroup parent = (ViewGroup) container.getParent();
                    if (parent != null)
                        parent.removeView(container);
                } catch (Exception exception) {
                }
                Logger.logDebug("开屏广告，关闭logo页面！~", "");
                SplashScreen.dismissSplashNow();
                adDismissed = true;
            }

        });

    }

    public void reportClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 799, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        report(401000 + adType + ",2");
    }

    public void reportClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 801, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        report(401000 + adType + ",3");
    }

    public final void report(String param)
    {
        if (PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, 802, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // authStateCode 1 routes the event through EventBridge under id 5000; any other value logs
        // it through ActionLogger with the same id as a string.
        if (GameConfig.authStateCode == 1) {
            EventBridge.forwardStringEvent(5000, param);
        } else {
            ActionLogger.logSimpleAction("5000", param);
        }
    }

    public void parseConfig(JSONObject config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 797, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is replaced on every call; a missing "splash" key makes getString throw, which
        // is caught, so the list stays empty.
        splashIds = new ArrayList<>();
        try {
            String splash = config.getString("splash");
            if (splash != null) {
                splashIds.add(splash);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
