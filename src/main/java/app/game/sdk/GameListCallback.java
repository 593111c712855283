/*
 * Stores the SDK's ad-weight reply as a JSONArray in AdController.adWeights, ignoring the result
 * code.
 */
package app.game.sdk;

import app.ads.AdController;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import org.json.JSONArray;
import org.json.JSONException;

public final class GameListCallback implements NOGCallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void callback(NOGEnumerate nogEnumerate, String method, Object data) {
        String resultStr = (String) data;
        if (PatchProxy.proxy(new Object[]{nogEnumerate, method, resultStr}, this, changeQuickRedirect, false, 1050, new Class[]{NOGEnumerate.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // On a parse failure the previous adWeights value stays, since the assignment happens
            // only after the array is built.
            AdController.adWeights = new JSONArray(resultStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
