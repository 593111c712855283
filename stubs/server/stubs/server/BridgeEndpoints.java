package stubs.server;

import static stubs.server.GameServer.handle;
import static stubs.server.GameServer.ok;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.GameServer.Reply;
import stubs.server.GameServer.Request;

/**
 * STAND-IN endpoints of the game web view: the game page's resources as the CDN serves
 * them, at /game/&lt;id&gt;/&lt;name&gt; beside the page and listed in its files.bin (name|MD5 of
 * the content, upper-case hex as the app compares it), and the developers' error log
 * (log/errorReport, app.login2.DebugLog). Tests change {@link #resources} and read
 * {@link #errorReports}.
 */
public final class BridgeEndpoints {

    /** The game page's resources by file name; the same for every game. */
    public static final Map<String, byte[]> resources = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    /** The params of each log/errorReport. */
    public static final List<Map<String, String>> errorReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    static {
        resources.put("game.js", "document.title = 'game resources loaded';".getBytes(StandardCharsets.UTF_8));
        resources.put("config.json", "{\"resources\":\"stand-in\"}".getBytes(StandardCharsets.UTF_8));
    }

    private BridgeEndpoints() {
    }

    static void register() {
        handle("/api/v1/log/errorReport", BridgeEndpoints::errorReport);
    }

    /** ",name|MD5" for each resource, appended to a game's files.bin. */
    static String binEntries() {
        StringBuilder entries = new StringBuilder();
        synchronized (resources) {
            for (Map.Entry<String, byte[]> e : resources.entrySet()) {
                entries.append(',').append(e.getKey()).append('|').append(UpdateEndpoints.md5(e.getValue()));
            }
        }
        return entries.toString();
    }

    /** The resource of that name, or null (404). */
    static Reply resource(String name) {
        byte[] body = resources.get(name);
        return body == null ? null : new Reply(200, "application/octet-stream", body);
    }

    static Reply errorReport(Request r) {
        if (!StartEndpoints.ownSigned(r)) return StartEndpoints.signError();
        errorReports.add(r.params());
        return ok("");
    }
}
