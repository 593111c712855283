package lib.common.channel.apk.data.reader;

import android.content.Context;
import android.text.TextUtils;

import app.net.HttpUtil;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracking of the lock-screen feed's ads: reads an ad's tracking-URL lists and reports an event
 * (shown, clicked, download started or finished) by calling them.
 */
public class ChannelApkReader {

    /** The strings of array (an empty list for null). */
    public static List<String> parseList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        }
        return list;
    }

    /**
     * On a background thread: a GET to each tracking URL of the event, then, when the ad has a
     * track URL, its track parameters posted there.
     */
    public static void report(Context context, final List<String> urls, final String trackUrl, final String trackParams) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (urls != null) {
                    for (String url : urls) {
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        InputStream in = HttpUtil.openGetStream(url);
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(trackUrl)) {
                    HttpUtil.post(trackUrl, trackParams == null ? "" : trackParams, "utf-8");
                }
            }
        }).start();
    }
}
