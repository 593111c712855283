/*
 * Handles the channel ad-slot reply: from the first array element's ad_detail string it pulls a
 * list of slot ids, sizes GameConfig.screenBreakpoints to that count, and asks the SDK (49,
 * "1003") for slot details, handing the ids to an AdPositionCallback. Nothing happens unless the
 * result is NOG_SDK_API_REQUEST_SUCCESS with a non-null, non-empty array.
 */
package app.game.sdk;

import app.bridge2.GameConfig;
import app.support.Logger;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import org.json.JSONArray;
import org.json.JSONException;

public final class AdConfigCallback implements NOGCallbackListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void callback(NOGEnumerate nogEnumerate, String method, Object data) {
		String resultStr = (String) data;
		if (PatchProxy.proxy(new Object[]{nogEnumerate, method, resultStr}, this, changeQuickRedirect, false, 1048, new Class[]{NOGEnumerate.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		Logger.logDebug("No.1 AD", "渠道广告位：" + resultStr);
		if (nogEnumerate == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS && resultStr != null) {
			try {
				JSONArray apiRespJsonArray = new JSONArray(resultStr);
				if (apiRespJsonArray.length() > 0) {
					// ad_detail is a comma-separated list of colon-separated pairs whose second
					// part is kept; "a:11,b:22" gives ids ["11","22"]. An item without a colon
					// throws ArrayIndexOutOfBoundsException, which the JSONException catch does
					// not handle.
					String[] adPositionInfo = apiRespJsonArray.getJSONObject(0).getString("ad_detail").split(",");
					String[] adPositionIds = new String[adPositionInfo.length];
					int arrayLen = adPositionInfo.length;
					for (int i = 0; i < arrayLen; i++) {
						adPositionIds[i] = adPositionInfo[i].split(":")[1];
					}
					// Only the length is set here; every entry stays 0.
					GameConfig.screenBreakpoints = new int[adPositionIds.length];
					// The order of ids matters: AdPositionCallback stores each detail at the index
					// of its id in this array.
					GameSdkHelper.sdk.universalConifg(49, "1003", new AdPositionCallback(this, adPositionIds));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
