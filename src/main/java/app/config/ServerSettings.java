package app.config;

/**
 * One setting per server the app names. Each place that forms a URL reads its server's base here,
 * with the code's own address as the default; the path stays at the caller.
 *
 * The Java system property {@code zww.server.<name>} overrides one server, {@code zww.server.all}
 * overrides every server that has no property of its own (a run points them all at one stand-in,
 * e.g. {@code -Dzww.server.all=http://127.0.0.1:8080}). Bases carry no trailing slash.
 *
 * Names: api (game API, HttpUtil/AppConfigFetcher), gameapi (request URL handed to the game page),
 * sdk and sdk.debug (login/pay SDK, SdkSession), files (hall page), cdn (game CDN), log (ad log,
 * app.game.sdk.LogConfig), log.report (app.report.LogConfig), news and ads (lock-screen news and
 * ads), portal and app (agreement pages of the privacy prompt and of the login panel).
 */
public final class ServerSettings {
    private ServerSettings() {
    }

    public static String url(String name, String defaultBase) {
        return System.getProperty("zww.server." + name, System.getProperty("zww.server.all", defaultBase));
    }
}
