/*
 * When the filter-config request succeeds, parses the reply as a JSON array, stores and applies it
 * through ConfigStore, then queries ad resources and logs the raw reply. Failed requests are
 * ignored.
 */
package app.game.sdk;

import app.support.Logger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import org.json.JSONArray;
import org.json.JSONException;

public final class FilterConfigCallback2 implements NOGCallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void callback(NOGEnumerate type, String api, Object data) {
        if (!PatchProxy.proxy(new Object[]{type, api, (String) data}, this, changeQuickRedirect, false, 1083, new Class[]{NOGEnumerate.class, String.class, String.class}, Void.TYPE).isSupported && type == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS) {
            try {
                // storeConfigs has to come first, since applyConfigs reads only the stored map. A
                // reply that is not a JSON array skips both calls, but the ad-resource query below
                // still runs.
                ConfigStore.storeConfigs(new JSONArray((String) data));
                ConfigStore.applyConfigs();
            } catch (JSONException e) {
            }
            GameSdkHelper.queryAdResources();
            Logger.logDebug("筛选配置", (String) data);
        }
    }
}
