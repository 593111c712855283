/*
 * Runs the signed function-list POST off the main thread and, on a code 0 reply, fills
 * AdPlatformProviderLegacy's shared map from the data array; any other outcome is only logged.
 */
package app.login2;

import android.util.Log;

import app.net.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the own server's function list (POST betLobby/funList: game_id, token, channel_id,
 * channel_sub) on a background thread into AdPlatformProviderLegacy.
 */
public final class FunListTask implements Runnable {
    public final String requestParams;

    public FunListTask(String requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public void run() {
        String response = HttpUtil.post("betLobby/funList", requestParams, "utf-8");
        try {
            JSONObject json = new JSONObject(response);
            // A reply that is not JSON, or lacks code or data, ends in the catch and is logged the
            // same way as a non-zero code.
            if (json.getInt("code") == 0) {
                AdPlatformProviderLegacy.storeConfigs(json.getJSONArray("data"));
            } else {
                Log.w("output", "funlist err: " + response);
            }
        } catch (JSONException e) {
            Log.w("output", "funlist err: " + response);
        }
    }
}
