package stubs.server;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.handle;
import static stubs.server.GameServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.GameServer.Reply;
import stubs.server.GameServer.Request;

/**
 * STAND-IN endpoints of the ads: the web ad's material (own server, HttpUtil
 * "mingzhiAd/getMaterial") and the page it redirects to, and the ad log (app.game.sdk.LogConfig:
 * 1201 ad details as a JSON body, 1202 ad events as the query's data). The log keeps what it got
 * in the lists below. And the SDK's ad tables (GameSdkHelper.queryAdResources, AdController.initAds):
 * filter table 1003 (a channel's ad positions; StartEndpoints.filterConfig asks adPositions) and
 * the universal tables 1003 (the positions' details) and 1002 (the ad weights; SvcEndpoints asks
 * universalTable), held in the maps and lists below. reset() sets the tables as they start: the
 * default channel lists the positions 1001 (tt), 1002 (gdt) and 1003 (ks), no weights.
 */
public final class AdEndpoints {
    /** Bodies posted to log endpoint 1201 (ad details). */
    public static final List<String> adInfos = new CopyOnWriteArrayList<>();
    /** The data of each call to log endpoint 1202 (ad events, package reports), decoded. */
    public static final List<String> adEvents = new CopyOnWriteArrayList<>();

    /** Filter table 1003: a channel's ad positions ("ad_detail", "name:id,...") by channel; "0" is the default. */
    public static final Map<String, String> adDetails = new ConcurrentHashMap<>();
    /** Universal table 1003: the ad positions' details (id, ad_platform and each format's ids). */
    public static final List<Object> positions = Collections.synchronizedList(new ArrayList<>());
    /** Universal table 1002: the ad weights (ad_platform, ad_flag, weight). */
    public static final List<Object> weights = Collections.synchronizedList(new ArrayList<>());

    static {
        reset();
    }

    private AdEndpoints() {
    }

    /** The ad tables as they start: the default channel "0" with the positions 1001 (tt), 1002 (gdt) and 1003 (ks); no weights. */
    public static void reset() {
        adDetails.clear();
        adDetails.put("0", "tt:1001,gdt:1002,ks:1003");
        positions.clear();
        positions.add(position("1001", 1, "tt"));
        positions.add(position("1002", 2, "gdt"));
        // the app shows full-screen videos of TT (1) and KS (20) only
        ((Map<?, ?>) positions.get(1)).remove("ad_five_seconds");
        // KS: the formats the app has for it, its ids numbers (a KsScene's position is a long)
        Map<String, Object> ks = new LinkedHashMap<>();
        ks.put("id", "1003");
        ks.put("ad_platform", 20);
        String[] formats = {"flow_1", "flow_2", "flow_bottom", "ad_five_seconds", "video"};
        for (int i = 0; i < formats.length; i++) ks.put(formats[i], String.valueOf(2001 + i));
        positions.add(ks);
        weights.clear();
    }

    /** A position of the platform with a code for each format, e.g. "tt-video". */
    public static Map<String, Object> position(String id, int platform, String prefix) {
        Map<String, Object> position = new LinkedHashMap<>();
        position.put("id", id);
        position.put("ad_platform", platform);
        for (String format : new String[]{"splash", "banner", "flow_1", "flow_2", "flow_bottom", "ad_five_seconds", "screen", "video"}) {
            position.put(format, prefix + "-" + format);
        }
        return position;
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

    /** A universal table: 1003 the positions, 1002 the weights; any other is empty. */
    static Reply universalTable(String table) {
        return ok(new ArrayList<>(table.equals("1003") ? positions : table.equals("1002") ? weights : new ArrayList<>()));
    }

    /** Filter table 1003: the row of the channel asked (filter), else of default_filter; none, no rows. */
    static Reply adPositions(Request r) {
        String detail = adDetails.containsKey(r.param("filter")) ? adDetails.get(r.param("filter")) : adDetails.get(r.param("default_filter"));
        List<Object> rows = new ArrayList<>();
        if (detail != null) {
            rows.add(Collections.singletonMap("ad_detail", detail));
        }
        return ok(rows);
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
