package app.login2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The function list of the own server (betLobby/funList, loaded by FunListTask): entries
 * {type, is_open, func_params} keyed by type. The own-server twin of app.game.sdk.ConfigStore.
 */
public class AdPlatformProviderLegacy {
    public static Map<Integer, JSONObject> configs = Collections.synchronizedMap(new HashMap<>());

    /** Stores each entry under its type; an entry without an integer type is skipped. */
    public static void storeConfigs(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject entry = array.getJSONObject(i);
                configs.put(entry.getInt("type"), entry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** True only when the entry exists and is_open is 1. */
    public static boolean isConfigOpen(int type) {
        JSONObject entry = configs.get(type);
        return entry != null && entry.optInt("is_open") == 1;
    }

    /** The entry's func_params, "" when the entry or the value is missing. */
    public static String getConfigParams(int type) {
        JSONObject entry = configs.get(type);
        return entry == null ? "" : entry.optString("func_params");
    }

    /** The entry, or null for an unknown type. */
    public static JSONObject getConfigObject(int type) {
        return configs.get(type);
    }

    /** Same as isConfigOpen (the name the JS bridge uses). */
    public static boolean isFunctionOpen(int type) {
        return isConfigOpen(type);
    }

    /** Same as getConfigParams (the name the JS bridge uses). */
    public static String getFunctionParams(int type) {
        return getConfigParams(type);
    }
}
