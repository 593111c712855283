package app.game.sdk;

import com.meituan.robust.ChangeQuickRedirect;

public class LogConfig {
    /**
     * Base for the log endpoints. Tasks append "1201" or "1202" directly, so it must end with a
     * slash.
     */
    public static String logUrl = app.config.ServerSettings.url("log", "http://203.0.113.10:8081") + "/log/";
    public static ChangeQuickRedirect changeQuickRedirect;
}
