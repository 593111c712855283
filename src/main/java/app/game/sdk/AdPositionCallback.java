/*
 * Matches the SDK's ad-slot detail array against the slot ids collected by AdConfigCallback,
 * stores each matching JSON object through AdJsonConfig.storeAdItem under the index of its id, and
 * then starts the ads with AdController.initAds. The order of adPositionIds therefore decides the
 * slot indices. The NOGEnumerate result is not checked; the payload alone decides what happens.
 */
package app.game.sdk;

import app.ads.AdJsonConfig;
import app.ads.AdController;
import app.support.Logger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPositionCallback implements NOGCallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ids in the order parsed from ad_detail; index j here is the slot index passed to
     * storeAdItem.
     */
    public final String[] adPositionIds;

    /**
     * The AdConfigCallback argument is not kept.
     */
    public AdPositionCallback(AdConfigCallback adConfigCallback, String[] adPositionIds) {
        this.adPositionIds = adPositionIds;
    }

    @Override
    public void callback(NOGEnumerate responseEnum, String funcName, Object response) {
        String response2 = (String) response;
        if (PatchProxy.proxy(new Object[]{responseEnum, funcName, response2}, this, changeQuickRedirect, false, 1049, new Class[]{NOGEnumerate.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.logDebug("No.1 AD", "广告位明细" + response2);
        try {
            // A payload that is not a JSON array lands in the catch, so initAds is skipped and
            // only a debug line is logged.
            JSONArray apiRespJsonArray = new JSONArray(response2);
            if (apiRespJsonArray.length() > 0) {
                int jsonArrayLen = apiRespJsonArray.length();
                for (int i = 0; i < jsonArrayLen; i++) {
                    JSONObject apiRespJson = apiRespJsonArray.getJSONObject(i);
                    String adPositionId = apiRespJson.getString("id");
                    int arrayLen = this.adPositionIds.length;
                    for (int j = 0; j < arrayLen; j++) {
                        // Only the first matching index is used, and a detail whose id is not in
                        // the list is dropped; with ids ["11","22"] and details with ids 22 and
                        // 33, only the 22 object is stored, at index 1.
                        if (adPositionId.equals(this.adPositionIds[j])) {
                            AdJsonConfig.storeAdItem(apiRespJson, j);
                            break;
                        }
                    }
                }
                // Runs after the loop for any non-empty array, even when no id matched; an empty
                // array skips it.
                AdController.initAds();
            }
        } catch (JSONException e) {
            Logger.logDebug("No.1 AD", "广告位明细解析失败: " + e);
        }
    }
}
