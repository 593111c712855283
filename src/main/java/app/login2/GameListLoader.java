/*
 * Requests the lobby's game list and then always enters the game: a non-zero code or a JSON error
 * only sets app.bridge2.GameConfig.debugMode before MainActivity.enterGame runs.
 */
package app.login2;

import app.bridge.WebGameController;
import app.bridge2.GameConfig;
import app.net.HttpUtil;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the game list on a background thread and hands the data array to app.core.GameConfig.
 */
public final class GameListLoader implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String requestParams;

    public GameListLoader(String requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1173, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String response = HttpUtil.post("betLobby/gameList", requestParams, "utf-8");
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") == 0) {
                JSONArray games = json.getJSONArray("data");
                app.core.GameConfig.loadGameList(games);
                // getString on an array field returns its JSON text, so the list is kept both
                // parsed and as raw text; an error here still sets debugMode, after loadGameList
                // has already run.
                WebGameController.gameListCode = json.getString("data");
            } else GameConfig.debugMode = true;
        } catch (JSONException ignored) {
            GameConfig.debugMode = true;
        }
        MainActivity.enterGame();
    }
}
