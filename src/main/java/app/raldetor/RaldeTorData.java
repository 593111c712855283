/*
 * Handles install and wake-up data parsed as JSON. When it has an lsGameId different from the
 * current page, the matching game URL is looked up, the id is saved as
 * WebGameController.savedPageId, and the game web view starts loading it. In debug mode the method
 * only shows a prompt.
 */
package app.raldetor;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.GameConfig;
import app.client.core.ui.Prompt;
import app.bridge.GameWebHelper;
import app.bridge.WebGameController;

/**
 * @功能: 闪联数据处理
 */
public class RaldeTorData {
    /**
     * Holds the last raw info string passed in by the install and wake-up listeners; it is empty
     * until one of them reports.
     */
    public static String info = "";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void handleGameData(final JSONObject jsonObject) throws JSONException {

        if (PatchProxy.proxy(new Object[]{jsonObject}, null, changeQuickRedirect, true, 1760, new Class[]{JSONObject.class}, void.class).isSupported) {
            return;
        }

        // This debug flag comes from the bridge2 GameConfig, not from the app.core one imported
        // above.
        if (app.bridge2.GameConfig.debugMode) {
            Prompt.show("当前是离线游戏状态");
            return;
        }
        // 闪联取游戏
        if (jsonObject.has("lsGameId")) {
            // getInt throws JSONException for a non-numeric value, and handleGameData passes it on
            // to its caller.
            int lsGameId = jsonObject.getInt("lsGameId");
            if (WebGameController.pageId != lsGameId) {
                String url = GameConfig.getGameUrl(lsGameId);
                if (TextUtils.isEmpty(url)) {
                    Log.e("RaldetorProxy", "无效lsGameId: " + lsGameId);
                } else {
                    WebGameController.savedPageId = lsGameId;
                    if (WebGameController.pageId != WebGameController.savedPageId) {
                        // With no game web view the target id is still recorded, but no game
                        // loads.
                        if (GameWebHelper.getWebView() != null) {
                            GameWebHelper.startLoad(url);
                        }
                    } else {
                        WebGameController.showWebView();
                    }
                }
            }
        }
    }
}
