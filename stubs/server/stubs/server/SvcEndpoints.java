package stubs.server;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.handle;
import static stubs.server.GameServer.ok;
import static stubs.server.StartEndpoints.sdkSigned;
import static stubs.server.StartEndpoints.signError;
import static stubs.server.StartEndpoints.signed;
import static stubs.server.StartEndpoints.toInt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.GameServer.Reply;
import stubs.server.GameServer.Request;
import stubs.server.StartEndpoints.User;

/**
 * STAND-IN endpoints of the login SDK's services beyond the start's config and events:
 * the universal config tables, the batch events, the
 * ranking lists, the users' archives, the play time and real-name status (anti-addiction) and the crash reports. Every request but the events is
 * checked against the SDK signature (StartEndpoints.sdkSigned). Other universal tables, rankings,
 * archives and the reports live in the static fields below; tests change or read them.
 *
 * Config tables: universal 1001 is the game list (as filter table 1002); the ad tables, universal
 * 1003 (the positions' details) and 1002 (the ad weights), are AdEndpoints'.
 */
public final class SvcEndpoints {

    /** Other universal tables by table id, each a list of rows. */
    public static final Map<String, List<Object>> tables = new ConcurrentHashMap<>();
    /** Rankings by "gid/type": uid to the entry {uid, name, avatar, score}. */
    public static final Map<String, Map<Integer, Map<String, Object>>> rankings = new ConcurrentHashMap<>();
    /** Archives by "gid/uid/dataId". */
    public static final Map<String, String> archives = new ConcurrentHashMap<>();
    /** Seconds played by uid, as the SDK's play-time reports (app.pay.GameTimer) added them up. */
    public static final Map<Integer, Long> playedSeconds = new ConcurrentHashMap<>();
    /** Crash reports (POST /api/log) as received, with the headers uid and gid. */
    public static final List<Map<String, String>> crashReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private SvcEndpoints() {
    }

    static void register() {
        handle("/api/config/getCurrencyConfigByGameIdAndTable", r -> signed(r, SvcEndpoints::universalConfig));
        handle("/api/event/batch/e0", SvcEndpoints::batchEvent);
        handle("/api/event/batch/e1", SvcEndpoints::batchEvent);
        handle("/api/rankingList/rankingSave", r -> signed(r, SvcEndpoints::rankingSave));
        handle("/api/rankingList/rankingList", r -> signed(r, SvcEndpoints::rankingList));
        handle("/api/rankingList/getRank", r -> signed(r, SvcEndpoints::getRank));
        handle("/api/dataArchiving/addOrUpdateDataArchiving", r -> signed(r, SvcEndpoints::saveArchive));
        handle("/api/dataArchiving/getDataArchivingByDataId/*", r -> signed(r, SvcEndpoints::readArchive));
        handle("/api/fcm/gameTime", r -> signed(r, SvcEndpoints::gameTime));
        handle("/api/validUser", r -> signed(r, SvcEndpoints::validUser));
        handle("/api/log", r -> signed(r, SvcEndpoints::crashReport));
    }

    /** POST getCurrencyConfigByGameIdAndTable (gameId, tableId, uid): the table's rows. */
    static Reply universalConfig(Request r) {
        String table = r.param("tableId");
        if (table.equals("1001")) return ok(StartEndpoints.gameListData(r.base));
        if (table.equals("1002") || table.equals("1003")) return AdEndpoints.universalTable(table);
        List<Object> rows = tables.get(table);
        return ok(rows == null ? new ArrayList<>() : rows);
    }

    /** POST event/batch/e0|e1 ({events: [...], uid, channelId, version}): each event kept as the single ones are. */
    @SuppressWarnings("unchecked")
    static Reply batchEvent(Request r) {
        Object events = r.json.get("events");
        if (!(events instanceof List)) return fail(1, "events missing");
        for (Object item : (List<Object>) events) {
            Map<String, String> event = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) item).entrySet()) event.put(e.getKey(), String.valueOf(e.getValue()));
            event.put("uid", r.param("uid"));
            event.put("channelId", r.param("channelId"));
            event.put("version", r.param("version"));
            event.put("path", r.path);
            StartEndpoints.events.add(event);
        }
        return ok("");
    }

    private static Map<Integer, Map<String, Object>> ranking(Request r) {
        return rankings.computeIfAbsent(r.param("gid") + "/" + r.param("type"), k -> new ConcurrentHashMap<>());
    }

    /** The ranking's entries, best score first, each with its rank (1-based). */
    private static List<Map<String, Object>> ranked(Map<Integer, Map<String, Object>> ranking) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> entry : ranking.values()) list.add(new LinkedHashMap<>(entry));
        list.sort((a, b) -> Long.compare(((Number) b.get("score")).longValue(), ((Number) a.get("score")).longValue()));
        for (int i = 0; i < list.size(); i++) list.get(i).put("rank", i + 1);
        return list;
    }

    /**
     * POST rankingList/rankingSave (gid, type, score, uid, name, avatar, isCover): the user's entry;
     * isCover 1 replaces the score, otherwise a lower score keeps the better one.
     */
    static Reply rankingSave(Request r) {
        int uid = toInt(r.param("uid"));
        if (uid <= 0) return fail(1, "uid missing");
        Map<Integer, Map<String, Object>> ranking = ranking(r);
        synchronized (ranking) {
            Map<String, Object> old = ranking.get(uid);
            int score = toInt(r.param("score"));
            if (old != null && !r.param("isCover").equals("1")) score = Math.max(score, ((Number) old.get("score")).intValue());
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("uid", uid);
            entry.put("name", r.param("name"));
            entry.put("avatar", r.param("avatar"));
            entry.put("score", score);
            ranking.put(uid, entry);
            return ok(entry);
        }
    }

    /** POST rankingList/rankingList (gid, type, page from 1, rows): that page of the ranking. */
    static Reply rankingList(Request r) {
        List<Map<String, Object>> list = ranked(ranking(r));
        int rows = Math.max(1, toInt(r.param("rows")));
        int from = Math.max(0, (toInt(r.param("page")) - 1) * rows);
        return ok(from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + rows)));
    }

    /** POST rankingList/getRank (gid, uid, type): the user's entry with its rank; rank 0 when not ranked. */
    static Reply getRank(Request r) {
        int uid = toInt(r.param("uid"));
        for (Map<String, Object> entry : ranked(ranking(r))) {
            if (((Number) entry.get("uid")).intValue() == uid) return ok(entry);
        }
        Map<String, Object> none = new LinkedHashMap<>();
        none.put("uid", uid);
        none.put("score", 0);
        none.put("rank", 0);
        return ok(none);
    }

    /** The user of the headers accessToken/uid when it is the one the request names by uid. */
    private static User owner(Request r, String uid) {
        User user = SdkEndpoints.headerUser(r);
        return user != null && String.valueOf(user.uid).equals(uid) ? user : null;
    }

    /** POST dataArchiving/addOrUpdateDataArchiving (dataId, dataText, gid, uid): the user's own archive entry. */
    static Reply saveArchive(Request r) {
        if (owner(r, r.param("uid")) == null) return fail(401, "token invalid");
        if (r.param("dataId").isEmpty()) return fail(1, "dataId missing");
        archives.put(r.param("gid") + "/" + r.param("uid") + "/" + r.param("dataId"), r.param("dataText"));
        return ok("");
    }

    /** GET dataArchiving/getDataArchivingByDataId/{gid}/{dataId}/{uid}: the entry's text, "" when none. */
    static Reply readArchive(Request r) {
        String[] parts = r.path.substring("/api/dataArchiving/getDataArchivingByDataId/".length()).split("/");
        if (parts.length != 3) return null;
        String dataId = GameServer.decode(parts[1]);
        if (owner(r, parts[2]) == null) return fail(401, "token invalid");
        String text = archives.get(parts[0] + "/" + parts[2] + "/" + dataId);
        return ok(text == null ? "" : text);
    }

    /**
     * POST /api/fcm/gameTime (gameId, uid, duration in seconds) for the user of the headers: the
     * play time so far against StartEndpoints.playLimitMinutes, which binds all but adults
     * (verifyStatus 2): {gameTime (the limit in minutes), isTimeOut, verifyStatus}.
     */
    static Reply gameTime(Request r) {
        User user = owner(r, r.param("uid"));
        if (user == null) return fail(401, "token invalid");
        long played = playedSeconds.merge(user.uid, (long) Math.max(0, toInt(r.param("duration"))), Long::sum);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("gameTime", StartEndpoints.playLimitMinutes);
        data.put("isTimeOut", user.verifyStatus != 2 && played >= StartEndpoints.playLimitMinutes * 60L);
        data.put("verifyStatus", user.verifyStatus);
        return ok(data);
    }

    /** POST /api/validUser (gameId, uid) for the user of the headers: its real-name status {uid, verifyStatus}. */
    static Reply validUser(Request r) {
        User user = owner(r, r.param("uid"));
        if (user == null) return fail(401, "token invalid");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", user.uid);
        data.put("verifyStatus", user.verifyStatus);
        return ok(data);
    }

    /** POST /api/log (the crash report of com.eldafen.nog_sdk.service.CrashService): kept as it came. */
    static Reply crashReport(Request r) {
        Map<String, String> report = r.params();
        report.put("uid", r.header("uid"));
        report.put("gid", r.header("gid"));
        crashReports.add(report);
        return ok("");
    }
}
