/*
 * Shows the lock-screen news activity when the screen turns off. It does this only when the
 * telephony service reports call state 0, the network is connected, and the current time lies
 * inside a window from config.showTimes. Before that it finishes any open news detail activity.
 * The config, ime and appKey fields are read here but set elsewhere, and they are passed on to the
 * activity as extras. Any other broadcast action goes to AppUtils.handleOtherAction.
 */
package lockscreen.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lockscreen.news.ui.LockScreenNewsActivity;
import com.lockscreen.news.ui.LockScreenNewsDetailActivity;
import com.sh.sdk.raldetor.business.c.q;
import lockscreen.model.AdItem;
import lockscreen.util.AppUtils;

import java.util.List;

public class ScreenOffReceiver extends BroadcastReceiver {
    /**
     * Parsed as the time windows and sent as the "lockscreen_config" extra. If it is null, the
     * lock screen is never shown.
     */
    public AdItem config;
    public String ime;
    public String appKey;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // A missing telephony service also stops the whole flow.
            if (telephonyManager != null && telephonyManager.getCallState() == 0) {
                AdItem adItem = this.config;
                String ime = this.ime;
                String appKey = this.appKey;
                // An open detail page is closed and its static instance cleared, so it is not left
                // behind the new lock screen.
                if (LockScreenNewsDetailActivity.getInstance() != null) {
                    Activity detailActivity = LockScreenNewsDetailActivity.instance;
                    if (detailActivity != null && !detailActivity.isFinishing()) {
                        LockScreenNewsDetailActivity.instance.finish();
                        LockScreenNewsDetailActivity.instance = null;
                    }
                }
                if (!AppUtils.isNull(context)) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    // This stays true unless a time window matches. No network, a null config or
                    // an empty list all leave it true.
                    boolean hidden = true;
                    NetworkInfo activeNetworkInfo;
                    boolean connected;
                    if (connectivityManager != null && (activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null
                            && activeNetworkInfo.isConnected()) {
                        connected = true;
                    } else {
                        connected = false;
                    }
                    if (connected) {
                        // The lock screen is shown only while the current time lies between two configured points
                        if (!AppUtils.isNull(adItem)) {
                            List<String> showTimes = adItem.showTimes;
                            if (!AppUtils.isEmptyList(showTimes)) {
                                boolean inTimeRange = false;
                                // Each neighbouring pair of entries forms a window, start
                                // inclusive and end exclusive. For example, with
                                // ["100","200","300"] and a time of 250 seconds, the pair 100–200
                                // fails and 200–300 matches.
                                for (int index = 0; index < showTimes.size(); index++) {
                                    // The last entry has no next entry, so it only serves as an
                                    // end time.
                                    if (index != showTimes.size() - 1) {
                                        // The time is in seconds, so showTimes entries must be in
                                        // epoch seconds.
                                        long now = System.currentTimeMillis() / 1000L;
                                        if (AppUtils.parseLong(showTimes.get(index), 0L) <= now
                                                && now < AppUtils.parseLong(showTimes.get(index + 1), 0L)) {
                                            inTimeRange = true;
                                        }
                                    }
                                }
                                if (inTimeRange) {
                                    hidden = false;
                                }
                            }
                        }
                        if (!hidden) {
                            Intent intent2 = new Intent(context, LockScreenNewsActivity.class);
                            // The extras are added only when present, so the activity must handle
                            // their absence.
                            if (adItem != null) {
                                intent2.putExtra("lockscreen_config", adItem);
                            }
                            if (!TextUtils.isEmpty(ime)) {
                                intent2.putExtra("ime", ime);
                            }
                            if (!TextUtils.isEmpty(appKey)) {
                                intent2.putExtra("app_key", appKey);
                            }
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                // The activity is started by sending an immutable PendingIntent
                                // with request code 0.
                                PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_IMMUTABLE).send();
                            } catch (PendingIntent.CanceledException e) {
                                q.a(e.getMessage());
                            }
                        }
                    }
                }
            }
        } else {
            AppUtils.handleOtherAction(context);
        }
    }
}
