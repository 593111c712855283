package stubs.server;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.handle;
import static stubs.server.GameServer.hash;
import static stubs.server.GameServer.ok;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.GameServer.Reply;
import stubs.server.GameServer.Request;

/**
 * STAND-IN endpoints that the app's start calls: global config, block-word list, device
 * login (own server), the SDK's config, visitor login and login check, the game list, the version
 * check's no-update answer, the own server's function list and patch check, the start's
 * action/event/update logs, and the pages the web views load (game, hall, agreements).
 * Users, tokens, the config, the function list (plain ad config to start with), the games and
 * the word list live in the static fields below; tests change them to steer the app.
 */
public final class StartEndpoints {

    public static final class User {
        public final int uid;
        public final String deviceId;
        public final String token;
        public final String uniqueCode;
        public final long regTime = System.currentTimeMillis();
        public long loginTime = regTime;
        public String nick;
        public String avatar = "";
        public String phone = "";
        public String wxOpenId = "";
        public boolean newbie = true;
        /** Account name (SDK account users), real-name status (0 none, 1 minor, 2 adult). */
        public String username;
        public int verifyStatus;

        User(int uid, String deviceId) {
            this.uid = uid;
            this.deviceId = deviceId;
            this.token = hash("SHA-256", deviceId + "|" + SALT);
            this.uniqueCode = hash("MD5", "unique|" + deviceId).substring(0, 16);
            this.nick = "游客" + uid;
        }
    }

    public static final class Game {
        public final int id;
        public final String name;
        public final int type;
        public final String secret = UUID.randomUUID().toString().replace("-", "");

        public Game(int id, String name, int type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }

    private static final String SALT = UUID.randomUUID().toString();

    /** The SDK's InitParameter.apiSecret, the key of its request signatures ("" while the app sets none). */
    public static String sdkApiSecret = "";

    public static final Map<String, User> usersByDevice = new ConcurrentHashMap<>();
    public static final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private static int nextUid = 10001;

    /** Games of the list; type 1 is the main game. One game: the app opens it; more: the hall. */
    public static final List<Game> games = Collections.synchronizedList(new ArrayList<>(Arrays.asList(new Game(1, "game 1", 1))));

    /**
     * Global config by key. In values, {base} is this server as the app addressed it, {game} the
     * main game's URL and {words} the name of the current block-word list.
     */
    public static final Map<String, String> config = new ConcurrentHashMap<>();

    /** Non-zero: device login answers with this error code (a test's own setting). */
    public static int deviceLoginCode;

    /** The function list (SDK filter table 1001, own server betLobby/funList): objects of type, is_open, func_params; {base} in a value is this server. */
    public static final List<Map<String, Object>> funList = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    /** One open entry of the function list: type, is_open 1, func_params. */
    public static Map<String, Object> fun(int type, String params) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("type", type);
        entry.put("is_open", 1);
        entry.put("func_params", params);
        return entry;
    }

    /** The SDK's own config (GET /api/config/{gid}). */
    public static final Map<String, Object> sdkConfig = new ConcurrentHashMap<>();

    public static final List<String> blockWords = Collections.synchronizedList(new ArrayList<>(Arrays.asList("屏蔽词", "违禁词")));

    /** Action logs (own server log/collectorAct) and SDK events (/api/event/e0|e1) as received. */
    public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    static {
        config.put("app_index_url", "{game}");
        config.put("app_index_url_review", "{game}");
        config.put("app_sms_ignore_image_captcha", "0");
        config.put("app_need_login", "0");
        config.put("app_random_device_id", "0");
        config.put("app_block_words_url", "{base}/blockwords/{words}.txt");
        config.put("first_auto_login", "");
        // plain ad config: each slot list (10102..10107) names TT (1) and GDT (2), each playing one
        // video at a time (10051, 10052); the splash ad (10212) shows from the first day for version
        // code 1 (the manifest's); the web ad (10108) has position 7 and this server's page
        for (int slot = 10102; slot <= 10107; slot++) funList.add(fun(slot, "1,2"));
        funList.add(fun(10051, "1,1,0,0"));
        funList.add(fun(10052, "2,1,0,0"));
        funList.add(fun(10212, "1;0;100;3;0;1;3"));
        Map<String, Object> webAd = fun(10108, "");
        webAd.put("h5_url", "7,{base}/ad/web/default");
        funList.add(webAd);
    }

    private StartEndpoints() {
    }

    static void register() {
        // ---- own server (HttpUtil, base <api>/api/v1/) ----
        handle("/api/v1/game/appConfig", StartEndpoints::appConfig);
        handle("/api/v1/dortetixBet/deviceLogin", StartEndpoints::deviceLogin);
        handle("/api/v1/betLobby/gameList", StartEndpoints::gameList);
        handle("/api/v1/log/collectorAct", r -> ownSigned(r) ? event(r) : signError());
        handle("/api/v1/log/shellUpdate", r -> ownSigned(r) ? event(r) : signError());
        handle("/api/v1/betLobby/funList", StartEndpoints::funList);
        handle("/api/v1/game/patchVersion", StartEndpoints::patchVersion);
        // ---- SDK server (HttpRequest, base <sdk>/) ----
        handle("/api/config", StartEndpoints::sdkGlobalConfig);
        handle("/api/config/*", r -> sdkSigned(r) ? ok(sdkConfig) : signError());
        handle("/api/config/getFilterConfigByGameIdAndTable", StartEndpoints::filterConfig);
        handle("/api/visitorLogin", StartEndpoints::visitorLogin);
        handle("/api/checkLogin", StartEndpoints::checkLogin);
        handle("/api/event/e0", StartEndpoints::event);
        handle("/api/event/e1", StartEndpoints::event);
        // ---- files: block words, game pages, hall page, agreement pages ----
        handle("/blockwords/*", StartEndpoints::blockWordFile);
        handle("/game/*", StartEndpoints::gameFile);
        handle("/app/wzq/hall/index.html", StartEndpoints::hallPage);
        handle("/protocolPrivacy.html", r -> Reply.html(page("隐私政策", "<p>stand-in privacy policy</p>")));
        handle("/protocolUser.html", r -> Reply.html(page("用户协议", "<p>stand-in user agreement</p>")));
    }

    public static synchronized User user(String deviceId) {
        User user = usersByDevice.get(deviceId);
        if (user == null) {
            user = new User(nextUid++, deviceId);
            usersByDevice.put(deviceId, user);
            usersByToken.put(user.token, user);
        }
        return user;
    }

    public static String gameUrl(String base, Game game) {
        return base + "/game/" + game.id + "/index.html";
    }

    static Game mainGame() {
        synchronized (games) {
            for (Game game : games) if (game.type == 1) return game;
            return games.isEmpty() ? null : games.get(0);
        }
    }

    static String configValue(String key, String base) {
        String value = config.get(key);
        if (value == null) return null;
        Game main = mainGame();
        return value.replace("{base}", base)
                .replace("{game}", main == null ? "" : gameUrl(base, main))
                .replace("{words}", wordListName());
    }

    static String wordListText() {
        synchronized (blockWords) {
            return String.join("\n", blockWords);
        }
    }

    static String wordListName() {
        return "words_" + hash("MD5", wordListText()).substring(0, 12);
    }

    static List<Object> gameListData(String base) {
        List<Object> list = new ArrayList<>();
        synchronized (games) {
            for (Game game : games) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("bet_game_id", game.id);
                entry.put("bet_game_name", game.name);
                entry.put("bet_game_url", gameUrl(base, game));
                entry.put("bet_game_type", game.type);
                entry.put("bet_game_secret", game.secret);
                list.add(entry);
            }
        }
        return list;
    }

    /** GET game/appConfig?game_id=&conf_keys=a,b: data maps each known key to its value. */
    static Reply appConfig(Request r) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : r.param("conf_keys").split(",")) {
            String value = configValue(key.trim(), r.base);
            if (value != null) data.put(key.trim(), value);
        }
        return ok(data);
    }

    /**
     * POST dortetixBet/deviceLogin: the device's user (created on first login) with the fields
     * LoginRequests.deviceLogin reads; the token is under the key "" because that is the key the
     * app reads it from.
     */
    static Reply deviceLogin(Request r) {
        if (!ownSigned(r)) return signError();
        if (deviceLoginCode != 0) return fail(deviceLoginCode, "登录失败，请稍后重试");
        // the device's user, or the refusal that sends the app to the phone panel (LoginEndpoints)
        Object session = LoginEndpoints.deviceSession(r);
        if (session instanceof Reply) return (Reply) session;
        User user = (User) session;
        Map<String, Object> data = sessionData(user);
        data.put("newbie_state", user.newbie ? 1 : 0);
        user.newbie = false;
        return ok(data);
    }

    /** A login's answer as the own server's login tasks read it (the token under "", the key the app reads). */
    static Map<String, Object> sessionData(User user) {
        user.loginTime = System.currentTimeMillis();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("", user.token);
        data.put("user_id", String.valueOf(user.uid));
        data.put("user_reg_ts", user.regTime / 1000);
        data.put("server_ts", System.currentTimeMillis() / 1000);
        data.put("avatar_url", user.avatar);
        data.put("nick_name", user.nick);
        data.put("wx_open_id", user.wxOpenId);
        data.put("phone_num", user.phone);
        return data;
    }

    /** POST betLobby/gameList (game_id, token): the games, each URL pointing at this server; none: a failure. */
    static Reply gameList(Request r) {
        if (!usersByToken.containsKey(r.param("token"))) return fail(1, "token invalid");
        if (games.isEmpty()) return fail(1, "no games");
        return ok(gameListData(r.base));
    }

    /** POST betLobby/funList (game_id, token, channel_id, channel_sub): the function list, as the SDK's table 1001. */
    static Reply funList(Request r) {
        if (!usersByToken.containsKey(r.param("token"))) return fail(1, "token invalid");
        return ok(funListData(r.base));
    }

    /** The function list as sent, {base} in its values being this server as the app addressed it. */
    static List<Object> funListData(String base) {
        List<Object> list = new ArrayList<>();
        synchronized (funList) {
            for (Map<String, Object> entry : funList) {
                Map<String, Object> sent = new LinkedHashMap<>(entry);
                sent.replaceAll((key, value) -> value instanceof String ? ((String) value).replace("{base}", base) : value);
                list.add(sent);
            }
        }
        return list;
    }

    /** The hot-fix patch on offer (none unless a test sets one): mode, URL and version. */
    public static int patchMode;
    public static String patchUrl = "";
    public static String patchVer = "";

    /** POST game/patchVersion (game_id, version_code, patch_ver, channel_id): the patch on offer, else the caller's own. */
    static Reply patchVersion(Request r) {
        if (!ownSigned(r)) return signError();
        Map<String, Object> data = new LinkedHashMap<>();
        boolean offer = patchMode != 0 && !patchVer.equals(r.param("patch_ver"));
        data.put("patch_mode", offer ? patchMode : 0);
        data.put("patch_url", offer ? patchUrl.replace("{base}", r.base) : "");
        data.put("patch_ver", offer ? patchVer : r.param("patch_ver"));
        return ok(data);
    }

    /** Play-time limit of an unverified user in minutes (anti-addiction). */
    public static int playLimitMinutes = 60;

    /** GET /api/config?fieldNames=[a, b]&gameId=: data is [{fieldName, clientConfig}]. */
    static Reply sdkGlobalConfig(Request r) {
        if (!sdkSigned(r)) return signError();
        List<Object> data = new ArrayList<>();
        for (String key : r.param("fieldNames").replace("[", "").replace("]", "").split(",")) {
            String value = configValue(key.trim(), r.base);
            if (value == null) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("fieldName", key.trim());
            item.put("clientConfig", value);
            data.add(item);
        }
        return ok(data);
    }

    /** POST /api/config/getFilterConfigByGameIdAndTable: table 1002 = game list, 1001 = function list, 1003 = ad positions. */
    static Reply filterConfig(Request r) {
        if (!sdkSigned(r)) return signError();
        String table = r.param("tableId");
        if (table.equals("1002")) return ok(gameListData(r.base));
        if (table.equals("1001")) return ok(funListData(r.base));
        if (table.equals("1003")) return AdEndpoints.adPositions(r);
        return ok(new ArrayList<>());
    }

    /** The user as UserInfo2.parse reads it. */
    static Map<String, Object> userInfo(User user, Request r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", user.uid);
        data.put("username", user.username != null ? user.username : "guest" + user.uid);
        data.put("nickname", user.nick);
        data.put("phone", user.phone);
        data.put("avatarUrl", user.avatar);
        data.put("regTime", user.regTime);
        data.put("accessToken", user.token);
        data.put("loginTime", user.loginTime);
        data.put("guestTag", user.phone.isEmpty() && user.wxOpenId.isEmpty() && user.username == null ? 1 : 0);
        data.put("verifyStatus", user.verifyStatus);
        data.put("payMethod", 0);
        data.put("code", "");
        data.put("bindWeixin", !user.wxOpenId.isEmpty());
        data.put("wxNickname", "");
        data.put("wxHeadimageurl", "");
        data.put("uniqueCode", user.uniqueCode);
        data.put("userTag", 0);
        data.put("channelId", toInt(r.param("channelId")));
        data.put("userGameId", toInt(r.param("gameId")));
        return data;
    }

    /** POST /api/visitorLogin (JSON with deviceId): the device's user, logged in. */
    static Reply visitorLogin(Request r) {
        if (!sdkSigned(r)) return signError();
        String deviceId = r.param("deviceId");
        if (deviceId.isEmpty()) return fail(1, "deviceId missing");
        User user = user(deviceId);
        user.loginTime = System.currentTimeMillis();
        return ok(userInfo(user, r));
    }

    /** POST /api/checkLogin: the headers accessToken and uid must name one user. */
    static Reply checkLogin(Request r) {
        if (!sdkSigned(r)) return signError();
        User user = usersByToken.get(r.header("accessToken"));
        if (user == null || !String.valueOf(user.uid).equals(r.header("uid"))) return fail(401, "token invalid");
        user.loginTime = System.currentTimeMillis();
        return ok(userInfo(user, r));
    }

    /** The version check's answer with no update on offer (UpdateEndpoints.version): the caller's own version. */
    static Reply version(Request r) {
        if (!sdkSigned(r)) return signError();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("forceUpdate", 0);
        data.put("isTest", 0);
        data.put("majorVersion", toInt(r.param("majorVersion")));
        data.put("minorVersion", toInt(r.param("minorVersion")));
        data.put("packageHash", "");
        data.put("packageUrl", "");
        data.put("packageDesc", "");
        return ok(data);
    }

    static Reply event(Request r) {
        Map<String, String> event = r.params();
        event.put("path", r.path);
        events.add(event);
        return ok("");
    }

    static Reply blockWordFile(Request r) {
        if (!r.path.equals("/blockwords/" + wordListName() + ".txt")) return null;
        return Reply.text(wordListText());
    }

    /** /game/<id>/index.html: the game page; /game/<id>/files.bin: its resource map ("0" + name|md5). */
    static Reply gameFile(Request r) {
        String[] parts = r.path.split("/");
        if (parts.length != 4) return null;
        Game game = null;
        synchronized (games) {
            for (Game g : games) if (String.valueOf(g.id).equals(parts[2])) game = g;
        }
        if (game == null) return null;
        String html = page(game.name, "<h1 id=\"game\">" + game.name + "</h1><p>game " + game.id + "</p><script src=\"game.js\"></script>");
        if (parts[3].equals("index.html")) return Reply.html(html);
        if (parts[3].equals("files.bin")) return Reply.text("0index.html|" + hash("MD5", html) + BridgeEndpoints.binEntries());
        return BridgeEndpoints.resource(parts[3]);
    }

    /** The hall: a link per game to <hall dir>/<id>, which the hall's web view turns into a switch. */
    static Reply hallPage(Request r) {
        StringBuilder links = new StringBuilder();
        synchronized (games) {
            for (Game game : games) {
                links.append("<p><a href=\"").append(r.base).append("/app/wzq/hall/").append(game.id).append("\">")
                        .append(game.name).append("</a></p>");
            }
        }
        return Reply.html(page("hall", links.toString()));
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    static Reply signError() {
        return fail(1, "sign error");
    }

    /**
     * The SDK's signature (common.tools.ToolUtils.sign): the parameters other than "sign" with a
     * non-empty value, sorted by name, as name=value&..., then "key=" and the api secret; the
     * lowercase hex MD5 of that must equal the parameter "sign".
     */
    /** handler's answer to a request that carries the SDK's signature, else the sign error. */
    static Reply signed(Request r, GameServer.Handler handler) throws Exception {
        return sdkSigned(r) ? handler.handle(r) : signError();
    }

    static boolean sdkSigned(Request r) {
        Map<String, String> params = new TreeMap<>(r.params());
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().equals("sign") || e.getValue().isEmpty()) continue;
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(sdkApiSecret);
        return hash("MD5", text.toString()).equals(params.get("sign"));
    }

    /**
     * The own server's signature (app.login2.RequestParams.addSign): the lowercase hex MD5 of the
     * form fields before "sign", in the order sent, as name=value (values decoded) joined by "&".
     * Read from the raw body, since fields may share a name.
     */
    static boolean ownSigned(Request r) {
        StringBuilder text = new StringBuilder();
        String sign = null;
        for (String pair : r.body.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : GameServer.decode(pair.substring(eq + 1));
            if (name.equals("sign")) {
                sign = value;
                continue;
            }
            if (text.length() > 0) text.append('&');
            text.append(name).append('=').append(value);
        }
        return hash("MD5", text.toString()).equals(sign);
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
