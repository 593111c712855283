/*
 * Turns the SDK's global-config JSON array into GlobalAppConfig.configs, one entry per element
 * keyed by its fieldName with its clientConfig string as the value, and then notifies the
 * listener. Unlike AdConfigCallback it ignores the NOGEnumerate result and looks only at the
 * payload. The listener is called on every call not taken over by a patch, including empty or
 * unparsable payloads.
 */
package app.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.qq.e.comm.util.StringUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.Logger;

/**
 * Receives the global config list from the SDK; `data` is cast to String before anything else, so
 * it must be a String or null.
 */
public final class GlobalConfigCallback implements NOGCallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final GlobalAppConfig.ConfigListener listener;

    public GlobalConfigCallback(GlobalAppConfig.ConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public void callback(NOGEnumerate nogEnumerate, String method, Object data) {
        String resultStr = (String) data;
        if (PatchProxy.proxy(new Object[]{nogEnumerate, method, resultStr}, this, changeQuickRedirect, false, 988, new Class[]{NOGEnumerate.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.logDebug("全局配置", resultStr);
        // When StringUtil.isEmpty is true the previous map, possibly null, stays in place;
        // otherwise the map is replaced even if parsing then fails.
        if (!StringUtil.isEmpty(resultStr)) {
            GlobalAppConfig.configs = new HashMap<>();
            try {
                JSONArray result = new JSONArray(resultStr);
                for (int i = 0; i < result.length(); i++) {
                    JSONObject jsonObject = result.getJSONObject(i);
                    String fieldName = jsonObject.getString("fieldName");
                    // A repeated fieldName overwrites, so the last element wins; an element
                    // missing either field throws and ends the loop, keeping earlier entries.
                    GlobalAppConfig.configs.put(fieldName, jsonObject.getString("clientConfig"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Called even when the payload was empty or failed to parse.
        this.listener.onConfigLoaded();
    }
}
