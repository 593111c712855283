/*
 * Holds the server's feature-config list, keyed by its integer type, and turns selected entries
 * into app settings. storeConfigs must run before applyConfigs or any lookup, because those read
 * only the shared static map. A later store replaces entries of the same type but never removes
 * other types. For an absent type the lookups fall back to false, an empty string or null, so
 * callers treat missing config as off.
 */
package app.game.sdk;

import app.core.GameConfig;
import device.info.DeviceUtils;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each config type to its whole JSON entry. storeConfigs fills it, and every lookup in
     * this class reads it.
     */
    public static Map<Integer, JSONObject> configs = new HashMap<>();

    public static void storeConfigs(JSONArray configArray) {
        if (!PatchProxy.proxy(new Object[]{configArray}, null, changeQuickRedirect, true, 1079, new Class[]{JSONArray.class}, Void.TYPE).isSupported) {
            // The catch skips a malformed element and the loop goes on with the rest. When two
            // elements share a type, the later one wins.
            for (int i = 0; i < configArray.length(); i++) {
                try {
                    JSONObject entry = configArray.getJSONObject(i);
                    int type = entry.getInt("type");
                    if (type == 1 && entry.has("is_open")) {
                        // Type 1 drives debugMode inversely: is_open 0 turns it on and any other
                        // value turns it off. Without is_open the flag keeps its previous value.
                        app.bridge2.GameConfig.debugMode = entry.getInt("is_open") == 0;
                    }
                    configs.put(Integer.valueOf(type), entry);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void applyConfigs() {
        Boolean versionListed = false;
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1078, new Class[0], Void.TYPE).isSupported) {
            // getConfigParams returns "" for a missing entry, so equals never runs on null. With
            // entry 10200 absent, pageIndex becomes 0; with 10201 absent, platformType becomes 1.
            if (getConfigParams(10200).equals("1")) {
                GameConfig.pageIndex = 1;
            } else {
                GameConfig.pageIndex = 0;
            }
            if (getConfigParams(10201).equals("0")) {
                GameConfig.platformType = 0;
            } else {
                GameConfig.platformType = 1;
            }
            GameConfig.cacheEnabled = !isConfigOpen(10209);
            String configParams = getConfigParams(10211);
            // The version code is kept as text so it can be compared with the ';'-separated params
            // of entry 10211. For example, params "12;15" on version 15 set versionListed, and
            // empty pieces such as in "12;;15" are skipped.
            String versionCode = "" + DeviceUtils.getAppVersionCode(MainActivity.appContext);
            if (!configParams.isEmpty()) {
                for (String code : configParams.split(";")) {
                    if (!(code == null || code.isEmpty() || !code.equals(versionCode))) {
                        versionListed = true;
                    }
                }
            }
            // refresh runs when 10211 is off, or when it is on but does not list the running
            // version. Only an open 10211 that lists this version skips the refresh.
            if (!isConfigOpen(10211) || (isConfigOpen(10211) && !versionListed.booleanValue())) {
                LoginManager.instance().refresh();
            }
        }
    }

    public static boolean isConfigOpen(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 1080, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            JSONObject entry = configs.get(Integer.valueOf(type));
            if (entry == null) {
                return false;
            }
            // An is_open other than 1 counts as closed, and so does a missing or non-integer one
            // through the catch.
            if (entry.getInt("is_open") == 1) {
                return true;
            }
            return false;
        } catch (JSONException e) {
            return false;
        }
    }

    public static String getConfigParams(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 1081, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            JSONObject entry = configs.get(Integer.valueOf(type));
            if (entry != null) {
                return entry.getString("func_params");
            }
        } catch (JSONException e) {
        }
        return "";
    }

    public static JSONObject getConfigObject(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 1082, new Class[]{Integer.TYPE}, JSONObject.class);
        // An unknown type gives null here, unlike the two helpers above, so callers must check for
        // it.
        return (JSONObject) (result.isSupported ? result.result : configs.get(Integer.valueOf(type)));
    }
}
