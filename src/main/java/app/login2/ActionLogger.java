/*
 * Reports user actions to the log endpoint log/collectorAct without waiting for a reply. Both
 * methods build the same list: game_id, user_id from GameConfig, act_type and act_value. They then
 * add the common parameters and the signature through RequestParams. The built body is posted on a
 * new thread with HttpPostTask, so the caller never blocks and never learns whether the request
 * succeeded. logAction differs only in appending the action's numeric code to the value.
 */
package app.login2;

import app.bridge2.GameConfig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class ActionLogger
{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Action kinds with fixed codes 1 to 6; only the code, not the name, reaches the server.
     */
    public enum ActType {
        Click(1),
        DownStart(2),
        DownComplete(3),
        InstallStart(4),
        InstallComplete(5),
        Open(6);

        public static ChangeQuickRedirect changeQuickRedirect;

        /** act_type, //[用户行为码 1点击按钮  3下载完成  6启动应用]*/
        public int code;
        ActType(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1162, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Returns the code as text, e.g. DownComplete gives "3", which logAction relies on
            // when it concatenates the action.
            return code + "";
        }
    }

    public static void logAction(String actType, ActType action, String value) {
        if (PatchProxy.proxy(new Object[]{actType, action, value}, null, changeQuickRedirect, true, 1158, new Class[]{String.class, ActType.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList requestParams = new ArrayList<>();
        int gameId = GameConfig.gameId;
        RequestParams.add("game_id", "49", requestParams);
        RequestParams.add("user_id", GameConfig.userId, requestParams);
        RequestParams.add("act_type", "" + actType, requestParams);
        // Value and code joined by a comma: value "abc" with Open gives "abc,6"; a null value or
        // action appears as the text "null".
        RequestParams.add("act_value", value + "," + action, requestParams);
        RequestParams.addCommonParams(requestParams);
        RequestParams.addSign(requestParams);
        new Thread(new HttpPostTask("log/collectorAct", RequestParams.build(requestParams))).start();
    }

    public static void logSimpleAction(String actType, String actValue) {
        if (PatchProxy.proxy(new Object[]{actType, actValue}, null, changeQuickRedirect, true, 1159, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList requestParams = new ArrayList<>();
        int gameId = GameConfig.gameId;
        RequestParams.add("game_id", "49", requestParams);
        RequestParams.add("user_id", GameConfig.userId, requestParams);
        RequestParams.add("act_type", "" + actType, requestParams);
        RequestParams.add("act_value", "" + actValue, requestParams);
        RequestParams.addCommonParams(requestParams);
        RequestParams.addSign(requestParams);
        new Thread(new HttpPostTask("log/collectorAct", RequestParams.build(requestParams))).start();
    }
}
