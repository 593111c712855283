package stubs.server;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.handle;
import static stubs.server.GameServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.GameServer.Reply;
import stubs.server.GameServer.Request;

/**
 * STAND-IN endpoints of the ads (issue 10): the web ad's material (own server, HttpUtil
 * "mingzhiAd/getMaterial") and the page it redirects to, and the ad log (app.game.sdk.LogConfig:
 * 1201 ad details as a JSON body, 1202 ad events as the query's data). The log keeps what it got
 * in the lists below.
 */
public final class AdEndpoints {
    /** Bodies posted to log endpoint 1201 (ad details). */
    public static final List<String> adInfos = Collections.synchronizedList(new ArrayList<>());
    /** The data of each call to log endpoint 1202 (ad events, package reports), decoded. */
    public static final List<String> adEvents = Collections.synchronizedList(new ArrayList<>());

    private AdEndpoints() {
    }

    static void register() {
        handle("/api/v1/mingzhiAd/getMaterial", AdEndpoints::material);
        handle("/ad/web/*", r -> Reply.html("<html><body><h1>ad " + r.path.substring("/ad/web/".length()) + "</h1></body></html>"));
        handle("/log/1201", r -> {
            adInfos.add(r.body);
            return ok("");
        });
        handle("/log/1202", r -> {
            adEvents.add(r.param("data"));
            return ok("");
        });
    }

    /** A web ad page for the asked position; no position, no ad. */
    static Reply material(Request r) {
        String position = r.param("position");
        if (position.isEmpty()) {
            return fail(1, "no ad for this position");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("redirectUrl", r.base + "/ad/web/" + position);
        return ok(data);
    }
}
