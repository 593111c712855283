/*
 * Loads the chat server list from chat/serverInfo on the thread that runs it, then connects. With
 * code 0 it replaces AnalyticsHelper.serverInfos with a new map keyed by each entry's type. It
 * then calls AnalyticsHelper.connectServer with GameConfig.maxRetryCount. Any other code or a JSON
 * error only logs an error and skips connecting.
 */
package app.login2;

import android.util.Log;

import app.bridge2.GameConfig;
import app.chat.AnalyticsHelper;
import app.net.HttpUtil;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatServerLoader implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String requestParams;

    public ChatServerLoader(String requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String response = HttpUtil.post("chat/serverInfo", requestParams, "utf-8");
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("code") == 0) {
                JSONObject serverInfos = json.getJSONObject("data");
                String clientVer = serverInfos.getString("client_ver");

                JSONArray serverArray = serverInfos.getJSONArray("server_info");
                int serverArrayCount = serverArray.length();
                // The old map is replaced before entries are parsed, so a JSON error partway
                // through leaves a partly filled map and no connection attempt.
                AnalyticsHelper.serverInfos = new HashMap<>();
                for(int i = 0; i < serverArrayCount; i++) {
                    JSONObject serverInfo = (JSONObject) serverArray.get(i);
                    AnalyticsHelper.ChatServerInfo data = new AnalyticsHelper.ChatServerInfo();
                    data.type = serverInfo.getInt("type");
                    // Every key read from an entry must be present: a missing one throws
                    // JSONException and aborts the whole load, the same as a missing type.
                    serverInfo.getInt("id");
                    serverInfo.getString("name");
                    data.websocket = serverInfo.getString("websocket");
                    serverInfo.getString("host");
                    serverInfo.getString("port");

                    // Entries sharing a type overwrite each other, so the later one in the array
                    // wins.
                    AnalyticsHelper.serverInfos.put(data.type, data);
                }
                AnalyticsHelper.connectServer(GameConfig.maxRetryCount);
           } else {
                Log.e("Chat", "获取聊天服务器失败！！！！");
            }
        } catch (JSONException ignored) {
            Log.e("Chat", "获取聊天服务器失败！！！！");
        }
    }
}
