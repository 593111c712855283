package stubs.server;

import static stubs.server.GameServer.handle;
import static stubs.server.GameServer.ok;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import stubs.server.GameServer.Reply;
import stubs.server.GameServer.Request;

/**
 * STAND-IN for the chat server: a WebSocket server on 127.0.0.1 (OkHttp's MockWebServer
 * upgrading each connection; Java-WebSocket's server could leave a reply unsent) that reads the
 * app's binary requests (app.chat.request.ChatRequest: command byte, gameId int, talkerId long,
 * the request's fields; strings as a 16-bit length and UTF-8) and
 * answers each with one frame: the command byte, a code byte (1 done, 0 refused) and JSON text.
 * A chat's messages go out as MESSAGE frames to the members of a room (chatType 1, targetId the
 * room) or to both users of a private chat (chatType 2, targetId the other user) unless the
 * receiver blacklisted the sender. Users, rooms, the last 100 messages of each chat, inboxes and
 * blacklists stay in memory. The API's POST chat/serverInfo (ChatServerLoader; signed as the own
 * server's requests) lists it as the servers of type 0 and 1, starting it on first use.
 */
public final class ChatServer extends WebSocketListener {

    static final int LOGIN = 1, JOIN = 2, QUIT = 3, SEND = 4, RECORD_LIST = 5, BLACK_CHANGE = 6,
            BLACK_LIST = 7, INBOX_LIST = 8, REMOVE = 9, MESSAGE = 10;
    static final int PAGE = 20;

    /** A logged-in connection. */
    static final class Session {
        int gameId;
        long talkerId;
        Map<String, Object> user = new LinkedHashMap<>();
        final Set<String> chats = new LinkedHashSet<>();
    }

    /** Kept so that the level set here stays: a line for each connection is not wanted. */
    static final Logger HTTP_LOG = Logger.getLogger(MockWebServer.class.getName());

    private static ChatServer server;
    private final MockWebServer http = new MockWebServer();
    final Map<WebSocket, Session> sessions = new ConcurrentHashMap<>();
    /** Messages by chat key, oldest first. */
    public final Map<String, List<Map<String, Object>>> records = new ConcurrentHashMap<>();
    /** "gameId:talkerId" -> blacklisted user ids. */
    public final Map<String, Set<Long>> blacklists = new ConcurrentHashMap<>();
    /** "gameId:talkerId" -> other user -> last message of their private chat. */
    public final Map<String, Map<Long, Map<String, Object>>> inboxes = new ConcurrentHashMap<>();

    private ChatServer() {
        HTTP_LOG.setLevel(Level.WARNING);
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(ChatServer.this);
            }
        });
    }

    static void register() {
        handle("/api/v1/chat/serverInfo", ChatServer::serverInfo);
    }

    /** The running server, started when needed. */
    public static synchronized ChatServer get() {
        if (server == null) {
            ChatServer chat = new ChatServer();
            try {
                chat.http.start(InetAddress.getLoopbackAddress(), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server = chat;
        }
        return server;
    }

    /** Stops the server; its open connections break off. */
    public static synchronized void shutdown() throws IOException {
        if (server != null) server.http.shutdown();
        server = null;
    }

    public int getPort() {
        return http.getPort();
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    static Reply serverInfo(Request r) {
        if (!StartEndpoints.ownSigned(r)) return StartEndpoints.signError();
        ChatServer chat = get();
        List<Object> list = new ArrayList<>();
        for (int type = 0; type <= 1; type++) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("type", type);
            info.put("id", type + 1);
            info.put("name", "chat " + type);
            info.put("websocket", chat.url());
            info.put("host", "127.0.0.1");
            info.put("port", String.valueOf(chat.getPort()));
            list.add(info);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("client_ver", "1");
        data.put("server_info", list);
        return ok(data);
    }

    @Override
    public void onOpen(WebSocket conn, Response response) {
        GameServer.requests.add("WEBSOCKET open " + url());
    }

    /** The client closes: the server closes its side too. */
    @Override
    public void onClosing(WebSocket conn, int code, String reason) {
        conn.close(1000, null);
    }

    @Override
    public void onClosed(WebSocket conn, int code, String reason) {
        sessions.remove(conn);
    }

    @Override
    public void onFailure(WebSocket conn, Throwable t, Response response) {
        if (GameServer.verbose) t.printStackTrace();
        onClosed(conn, 1006, "");
    }

    @Override
    public synchronized void onMessage(WebSocket conn, ByteString bytes) {
        ByteBuffer in = bytes.asByteBuffer();
        int command = in.get();
        int gameId = in.getInt();
        long talkerId = in.getLong();
        if (GameServer.verbose) System.out.println("chat " + command + " " + gameId + ":" + talkerId);
        GameServer.requests.add("WEBSOCKET frame: command " + command + ", " + gameId + ":" + talkerId);
        Session session = sessions.get(conn);
        if (command == LOGIN) {
            session = new Session();
            session.gameId = gameId;
            session.talkerId = talkerId;
            session.user.put("talkerId", talkerId);
            session.user.put("name", string(in));
            session.user.put("avatar", string(in));
            session.user.put("sex", (int) in.get());
            session.user.put("extend", string(in));
            sessions.put(conn, session);
            reply(conn, LOGIN, 1, session.user);
            return;
        }
        if (session == null || session.gameId != gameId || session.talkerId != talkerId) {
            reply(conn, command, 0, message("not logged in"));
            return;
        }
        String me = gameId + ":" + talkerId;
        Map<String, Object> answer = new LinkedHashMap<>();
        switch (command) {
            case JOIN:
            case QUIT: {
                int chatType = in.get();
                long targetId = in.getLong();
                String key = key(gameId, chatType, talkerId, targetId);
                if (command == JOIN) session.chats.add(key); else session.chats.remove(key);
                answer.put("chatType", chatType);
                answer.put("targetId", targetId);
                reply(conn, command, 1, answer);
                return;
            }
            case SEND: {
                int chatType = in.get();
                long targetId = in.getLong();
                String content = string(in);
                String key = key(gameId, chatType, talkerId, targetId);
                if (!session.chats.contains(key)) {
                    reply(conn, SEND, 0, message("not in this chat"));
                    return;
                }
                if (chatType == 2 && blacklist(gameId + ":" + targetId).contains(talkerId)) {
                    reply(conn, SEND, 0, message("blacklisted"));
                    return;
                }
                Map<String, Object> msg = new LinkedHashMap<>(session.user);
                msg.put("gameId", gameId);
                msg.put("chatType", chatType);
                msg.put("targetId", targetId);
                msg.put("content", content);
                msg.put("time", System.currentTimeMillis());
                List<Map<String, Object>> list = records.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()));
                list.add(msg);
                if (list.size() > 100) list.remove(0);
                if (chatType == 2) {
                    inbox(me).put(targetId, msg);
                    inbox(gameId + ":" + targetId).put(talkerId, msg);
                }
                for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
                    Session other = e.getValue();
                    boolean receives = chatType == 2
                            ? other.gameId == gameId && (other.talkerId == talkerId || other.talkerId == targetId)
                            : other.chats.contains(key);
                    if (receives) reply(e.getKey(), MESSAGE, 1, msg);
                }
                return;
            }
            case RECORD_LIST: {
                int chatType = in.get();
                long targetId = in.getLong();
                int page = Math.max(in.get(), 1);
                List<Map<String, Object>> list = new ArrayList<>(records.getOrDefault(key(gameId, chatType, talkerId, targetId), new ArrayList<>()));
                int to = Math.max(list.size() - (page - 1) * PAGE, 0);
                answer.put("chatType", chatType);
                answer.put("targetId", targetId);
                answer.put("pageId", page);
                answer.put("list", list.subList(Math.max(to - PAGE, 0), to));
                reply(conn, RECORD_LIST, 1, answer);
                return;
            }
            case BLACK_CHANGE: {
                long targetId = in.getLong();
                int changeType = in.get();
                if (changeType == 1) blacklist(me).add(targetId); else blacklist(me).remove(targetId);
                answer.put("targetId", targetId);
                answer.put("changeType", changeType);
                reply(conn, BLACK_CHANGE, 1, answer);
                return;
            }
            case BLACK_LIST:
                answer.put("list", new ArrayList<>(blacklist(me)));
                reply(conn, BLACK_LIST, 1, answer);
                return;
            case INBOX_LIST: {
                List<Object> list = new ArrayList<>();
                for (Map.Entry<Long, Map<String, Object>> e : inbox(me).entrySet()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("targetId", e.getKey());
                    item.put("last", e.getValue());
                    list.add(item);
                }
                answer.put("list", list);
                reply(conn, INBOX_LIST, 1, answer);
                return;
            }
            case REMOVE: {
                long targetId = in.getLong();
                answer.put("targetId", targetId);
                reply(conn, REMOVE, inbox(me).remove(targetId) != null ? 1 : 0, answer);
                return;
            }
            default:
                reply(conn, command, 0, message("unknown command"));
        }
    }

    /** A room is one for all; a private chat is one for its two users. */
    static String key(int gameId, int chatType, long talkerId, long targetId) {
        if (chatType != 2) return gameId + ":" + chatType + ":" + targetId;
        return gameId + ":2:" + Math.min(talkerId, targetId) + ":" + Math.max(talkerId, targetId);
    }

    Set<Long> blacklist(String user) {
        return blacklists.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
    }

    Map<Long, Map<String, Object>> inbox(String user) {
        return inboxes.computeIfAbsent(user, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    static Map<String, Object> message(String text) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("msg", text);
        return map;
    }

    static String string(ByteBuffer in) {
        byte[] bytes = new byte[in.getShort() & 0xffff];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static void reply(WebSocket conn, int command, int code, Object json) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(command);
        out.write(code);
        byte[] text = GameServer.toJson(json).getBytes(StandardCharsets.UTF_8);
        out.write(text, 0, text.length);
        conn.send(ByteString.of(out.toByteArray()));
    }
}
