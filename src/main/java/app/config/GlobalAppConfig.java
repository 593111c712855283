/*
 * Holds the shared static config map, filled by AppConfigFetcher or GlobalConfigCallback, and
 * reads single keys from it.
 */
package app.config;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class GlobalAppConfig {
    /**
     * Null until one of the loaders runs; each load replaces it with a new map rather than
     * clearing the old one.
     */
    public static HashMap<String, String> configs;
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ConfigListener{
        public void onConfigLoaded();
    }

    public static String getConfig(String key){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 986, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Before any load the result is null with a warning, the same value a missing key gives.
        if(configs == null){
            Log.w("GlobalAppConfig", "need execute getGlobalAppConfig first!!!");
            return null;
        }
        return configs.get(key);
    }
}
