package stubs.server;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.handle;
import static stubs.server.GameServer.ok;
import static stubs.server.StartEndpoints.sdkSigned;
import static stubs.server.StartEndpoints.signError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.GameServer.Reply;
import stubs.server.GameServer.Request;

/**
 * STAND-IN endpoints of the ads (issue 10): the web ad's material (own server, HttpUtil
 * "mingzhiAd/getMaterial") and the page it redirects to, and the ad log (app.game.sdk.LogConfig:
 * 1201 ad details as a JSON body, 1202 ad events as the query's data). The log keeps what it got
 * in the lists below. And the SDK's ad tables (GameSdkHelper.queryAdResources, AdController.initAds):
 * filter table 1003 (a channel's ad positions) and the universal tables 1003 (the positions'
 * details) and 1002 (the ad weights), held in the maps and lists below.
 */
public final class AdEndpoints {
    /** Bodies posted to log endpoint 1201 (ad details). */
    public static final List<String> adInfos = Collections.synchronizedList(new ArrayList<>());
    /** The data of each call to log endpoint 1202 (ad events, package reports), decoded. */
    public static final List<String> adEvents = Collections.synchronizedList(new ArrayList<>());

    /** Filter table 1003: a channel's ad positions ("ad_detail", "name:id,...") by channel; "0" is the default. */
    public static final Map<String, String> adDetails = new ConcurrentHashMap<>();
    /** Universal table 1003: the ad positions' details (id, ad_platform and each format's ids); the table SvcEndpoints serves. */
    @SuppressWarnings("unchecked")
    public static final List<Object> positions = (List<Object>) (List<?>) SvcEndpoints.adPositions;
    /** Universal table 1002: the ad weights (ad_platform, ad_flag, weight); the table SvcEndpoints serves. */
    @SuppressWarnings("unchecked")
    public static final List<Object> weights = (List<Object>) (List<?>) SvcEndpoints.adWeights;

    private AdEndpoints() {
    }

    static void register() {
        handle("/api/v1/mingzhiAd/getMaterial", AdEndpoints::material);
        handle("/ad/web/*", r -> Reply.html("<html><body><h1>ad " + r.path.substring("/ad/web/".length()) + "</h1></body></html>"));
        handle("/api/config/getCurrencyConfigByGameIdAndTable", r -> sdkSigned(r) ? universalTable(r.param("tableId")) : signError());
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
