/*
 * Holds static report settings shared across the app: a context, and the log endpoint built from
 * the configured "log.report" base URL (or its fallback) plus "/log/".
 */
package app.report;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class LogConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String serverUrl = app.config.ServerSettings.url("log.report", "http://203.0.113.10:8881") + "/log/";
    public static Context context;
}
