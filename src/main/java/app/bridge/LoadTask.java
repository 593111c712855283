/*
 * Runs on the thread startLoad starts. Outside debug mode it replaces GameConfig.settingsMap with
 * an empty map and fills it from files.bin under GameConfig.origin plus pathPrefix; it then posts
 * LoadUrlTask to the UI thread, so the page loads only after the map is in place.
 */
package app.bridge;

import android.app.Activity;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import app.core.GameConfig;

public final class LoadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String url;

    public LoadTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 479, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!app.bridge2.GameConfig.debugMode) {
            if (!PatchProxy.proxy(new Object[0], null, GameWebHelper.changeQuickRedirect, true, 457, new Class[0], Void.TYPE).isSupported) {
                // A fresh map drops keys from any earlier base URL; in debug mode the map is left
                // as it is.
                GameConfig.settingsMap = new HashMap();
                StringBuilder sb = new StringBuilder();
                sb.append(GameConfig.origin);
                sb.append(GameConfig.pathPrefix);
                sb.append("files.bin");
                GameWebHelper.loadResourceMap(sb.toString());
            }
        }
        ((Activity) MainActivity.appContext).runOnUiThread(new LoadUrlTask(this));
    }
}
