/*
 * Lazily creates one shared ReportManager that accepts a context exactly once. Later init calls,
 * and calls with a null context, only log a warning and leave the stored context unchanged. The
 * extra arguments are only written to the log.
 */
package app.report;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class ReportManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile ReportManager instance;
    public volatile Context context;

    /**
     * This is double-checked locking. The volatile field lets callers skip the lock once it is
     * set, and the second null check inside the lock stops two threads from each creating an
     * instance.
     */
    public static ReportManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1363, new Class[0], ReportManager.class);
        if (proxy.isSupported) {
            return (ReportManager) proxy.result;
        }

        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * The method is synchronized, so concurrent calls cannot both pass the null check; the first
     * non-null context wins. extArgs must be non-null, since its toString() runs after the context
     * is stored.
     */
    public synchronized void init(Context context, JSONObject extArgs) {
        if (PatchProxy.proxy(new Object[]{context, extArgs}, this, changeQuickRedirect, false, 1364, new Class[]{Context.class, JSONObject.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.context != null) {
            Log.w("lsreport", "initd , do not init again");
            return;
        }
        if (context == null) {
            Log.w("lsreport", "context is null");
            return;
        }
        this.context = context;

        Log.w("lsreport", extArgs.toString());
    }



}
