package app.login2;

import java.util.ArrayList;

/**
 * Sends a text for the developers (a game resource missing from the resource map, a failed login)
 * to the server's error log, log/errorReport, on its own thread.
 */
public class DebugLog {

    public static void show(String text) {
        ArrayList<String> params = new ArrayList<>();
        RequestParams.add("game_id", "49", params);
        RequestParams.add("content", text, params);
        RequestParams.addCommonParams(params);
        RequestParams.addSign(params);
        new Thread(new ErrorReportTask(RequestParams.build(params))).start();
    }
}
