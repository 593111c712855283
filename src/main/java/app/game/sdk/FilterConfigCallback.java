/*
 * Handles the filter-config reply that lists game versions: a successful non-empty array loads the
 * game list, keeps its JSON for WebGameController, reports event 2002 and enters the game. Every
 * other outcome, whether a failure result, null, an empty array or bad JSON, reports 2003 and
 * falls back to requesting universal config "1001".
 */
package app.game.sdk;

import app.core.GameConfig;
import app.bridge.WebGameController;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import org.json.JSONArray;
import org.json.JSONException;

import app.support.Logger;

public final class FilterConfigCallback implements NOGCallbackListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void callback(NOGEnumerate nogEnumerate, String method, Object data) {
		String resultStr = (String) data;
		if (PatchProxy.proxy(new Object[]{nogEnumerate, method, resultStr}, this, changeQuickRedirect, false, 1051, new Class[]{NOGEnumerate.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		Logger.logDebug("筛选配置，多版本游戏地址：", resultStr);
		if (nogEnumerate == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS && resultStr != null) {
			try {
				JSONArray apiRespJsonArray = new JSONArray(resultStr);
				if (apiRespJsonArray.length() > 0) {
					GameConfig.loadGameList(apiRespJsonArray);
					WebGameController.gameListCode = apiRespJsonArray.toString();
					Logger.logElapsed("filterConfig get gameList");
					DortetixApplication.reportEvent("2002");
					MainActivity.enterGame();
					// The return keeps the success path from also running the fallback below.
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached on a failure result, a null payload, an empty array or a JSONException.
		DortetixApplication.reportEvent("2003");
		GameSdkHelper.requestUniversalConfig("1001");
	}
}
