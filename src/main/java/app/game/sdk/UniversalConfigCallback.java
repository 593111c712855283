/*
 * Handles the universal-config reply that carries the game list: a non-empty array is loaded into
 * GameConfig and kept as JSON for WebGameController, while an empty array or a parse failure sets
 * debugMode in the bridge2 GameConfig to its defaultTrue value. The result code is ignored, and
 * enterGame runs on every non-patched call.
 */
package app.game.sdk;

import app.core.GameConfig;
import app.bridge.WebGameController;
import app.support.Logger;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import org.json.JSONArray;
import org.json.JSONException;

public final class UniversalConfigCallback implements NOGCallbackListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void callback(NOGEnumerate nogEnumerate, String method, Object data) {
		String resultStr = (String) data;
		if (PatchProxy.proxy(new Object[]{nogEnumerate, method, resultStr}, this, changeQuickRedirect, false, 1053, new Class[]{NOGEnumerate.class, String.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		Logger.logDebug("通用配置", resultStr);
		try {
			JSONArray apiRespJsonArray = new JSONArray(resultStr);
			if (apiRespJsonArray.length() > 0) {
				GameConfig.loadGameList(apiRespJsonArray);
				WebGameController.gameListCode = apiRespJsonArray.toString();
			} else {
				// Two GameConfig classes are in play: the imported app.core one takes the list,
				// the fully named app.bridge2 one holds debugMode.
				app.bridge2.GameConfig.debugMode = app.bridge2.GameConfig.defaultTrue;
			}
		} catch (JSONException e) {
			app.bridge2.GameConfig.debugMode = app.bridge2.GameConfig.defaultTrue;
		}
		Logger.logElapsed("universalConifg get gameList");
		// Called after either branch, so the game is entered with or without a loaded list.
		MainActivity.enterGame();
	}
}
