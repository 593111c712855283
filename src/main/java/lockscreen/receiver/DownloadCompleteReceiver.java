/*
 * Reports finished ad APK downloads. On a download-complete broadcast it shows a toast and looks
 * the download id up in AdStore.adsById. If it finds an ad there, it sends that ad's
 * end-of-download report and removes the entry. Entries are added by NewsItemClickListener when a
 * download is queued.
 */
package lockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import lib.common.channel.apk.data.reader.ChannelApkReader;
import app.lockscreen.data.AdData;
import app.lockscreen.news.AdStore;
import lockscreen.util.AppUtils;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppUtils.isNull(intent)) {
            String action = intent.getAction();
            if (!AppUtils.isEmptyText(action)) {
                // The value 65535 marks an action that matches neither case. Only 0 leads to any
                // work.
                char c = 65535;
                int hashCode = action.hashCode();
                // The hash is compared first and equals confirms the match, as in a compiled
                // string switch.
                if (hashCode != -1828181659) {
                    if (hashCode == 1248865515 && action.equals("android.intent.action.DOWNLOAD_COMPLETE")) {
                        c = 0;
                    }
                } else if (action.equals("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED")) {
                    // Notification clicks are recognised but have no handling.
                    c = 1;
                }
                if (c == 0) {
                    // If the extra is missing, the id is -1, which is never added to the map, so
                    // only the toast is shown.
                    long longExtra = intent.getLongExtra("extra_download_id", -1);
                    Toast.makeText(context, "下载任务完成~", Toast.LENGTH_SHORT).show();
                    AdStore instance = AdStore.getInstance();
                    if (instance.adsById.containsKey(longExtra)) {
                        AdData adData = instance.adsById.get(longExtra);
                        if (!(adData == null || AppUtils.isNull(context) || AppUtils.isNull(adData))) {
                            ChannelApkReader.report(context, adData.endDownReport, adData.trackUrl, adData.trackParams);
                        }
                        // Removing the entry stops a second broadcast for the same id from
                        // reporting again and keeps the map from growing.
                        instance.adsById.remove(Long.valueOf(longExtra));
                    }
                }
            }
        }
    }
}
