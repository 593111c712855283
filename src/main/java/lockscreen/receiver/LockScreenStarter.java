package lockscreen.receiver;

import android.content.Context;
import android.content.IntentFilter;

import com.sh.sdk.raldetor.R;

import app.config.ServerSettings;
import app.device.DeviceInfo;
import app.lockscreen.net.HttpHelper;
import lib.common.channel.apk.data.reader.ChannelApkReader;
import lib.news.feed.callback.ResultCallback;
import lockscreen.model.AdItem;
import lockscreen.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Starts the lock-screen news: asks the news server for the lock-screen config (its time windows
 * and detail page), keeps it with the app key in DeviceInfo, and registers one ScreenOffReceiver
 * holding the config, the device id and the app key. SCREEN_OFF reaches only receivers registered
 * at run time. Without a config the receiver is not registered.
 */
public final class LockScreenStarter {
    public static ScreenOffReceiver receiver;

    public static void start(Context context) {
        final Context appContext = context.getApplicationContext();
        final DeviceInfo deviceInfo = DeviceInfo.ProviderHolder.instance;
        deviceInfo.appKey = appContext.getString(R.string.lock_screen_app_key);
        final String ime = deviceInfo.resolveDeviceId(appContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("ime", ime);
        params.put("appkey", Md5Util.md5(deviceInfo.appKey));
        params.put("locktype", "raldetor_lock_news");
        HttpHelper.get(appContext).post(appContext.hashCode(), ServerSettings.url("news", "https://spxw.mop.com") + "/NewsCenter/lockconfig",
                params, new ResultCallback() {
                    @Override
                    public void onResponse(Object data) {
                        AdItem config = new AdItem();
                        try {
                            JSONObject object = new JSONObject((String) data);
                            config.showTimes = ChannelApkReader.parseList(object.optJSONArray("showTimes"));
                            config.detailUrl = object.optString("detailUrl");
                        } catch (JSONException e) {
                            return;
                        }
                        deviceInfo.info = config;
                        if (receiver == null) {
                            receiver = new ScreenOffReceiver();
                            appContext.registerReceiver(receiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
                        }
                        receiver.config = config;
                        receiver.ime = ime;
                        receiver.appKey = deviceInfo.appKey;
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                });
    }
}
