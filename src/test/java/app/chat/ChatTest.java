package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.apk.ChannelApkReader;
import app.bridge.JsCallbacks;
import app.chat.packet.BlackChangeRequest;
import app.chat.packet.BlackListRequest;
import app.chat.packet.InboxListRequest;
import app.chat.packet.RemoveRequest;
import app.chat.request.ChatJoinRequest;
import app.chat.request.ChatLoginRequest;
import app.chat.request.ChatQuitRequest;
import app.chat.request.ChatRecordListRequest;
import app.chat.request.ChatRequest;
import app.chat.request.ChatSendRequest;
import app.net.WebSocketHelper;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.JsAnswers;
import stubs.device.Wait;
import stubs.server.ChatServer;

/**
 * Chat through the classes the JS chat handlers call (JSBridge joins only once every area is in):
 * AnalyticsHelper connects to the stand-in chat server, ChannelApkReader sends the page's
 * requests, and the replies reach the page's handlers (JsCallbacks). A second user is a plain
 * WebSocket client speaking the same binary form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatTest {
    /**
     * Game id stamped on every login and request the tests build.
     */
    static final int GAME = 7;

    static JSONObject next(BlockingQueue<JSONObject> replies) throws Exception {
        // Waits up to 30 seconds and throws instead of returning null, so a missing reply fails
        // with a clear message.
        JSONObject reply = replies.poll(30, TimeUnit.SECONDS);
        if (reply == null) throw new AssertionError("no reply");
        return reply;
    }

    static JSONObject body(JSONObject reply) throws Exception {
        // Page answers carry their payload as a JSON string in "msg", which is parsed a second
        // time here.
        return new JSONObject(reply.getString("msg"));
    }

    static ChatLoginRequest user(long id, String name) {
        ChatLoginRequest user = new ChatLoginRequest();
        user.gameId = GAME;
        user.talkerId = id;
        user.name = name;
        user.avatar = "";
        user.extend = "{}";
        return user;
    }

    /**
     * Generic, so callers keep the concrete request type and can set its own fields afterwards.
     */
    static <T extends ChatRequest> T fill(T request, long talker) {
        request.gameId = GAME;
        request.talkerId = talker;
        return request;
    }

    static ChatSendRequest send(long talker, int chatType, long target, String content) {
        ChatSendRequest request = fill(new ChatSendRequest(), talker);
        // Chat type is sent as one byte; the tests use 1 for a room and 2 for a private chat.
        request.chatType = (byte) chatType;
        request.targetId = target;
        request.content = content;
        return request;
    }

    static ChatJoinRequest join(long talker, int chatType, long target) {
        ChatJoinRequest request = fill(new ChatJoinRequest(), talker);
        request.chatType = (byte) chatType;
        request.targetId = target;
        return request;
    }

    /** The second user: a client of its own, with the frames it gets. */
    static class Other extends WebSocketClient {
        /**
         * Frames are added on the client's socket thread and taken on the test thread, hence a
         * blocking queue.
         */
        final BlockingQueue<ByteBuffer> frames = new LinkedBlockingQueue<>();

        Other(String url) {
            super(URI.create(url));
        }

        void request(ChatRequest request) {
            // Encoded with the same ChannelApkReader encoder the app uses, so the server sees
            // identical frames from both users.
            send(ChannelApkReader.encode(request));
        }

        /** The JSON of the next frame with this command. */
        JSONObject next(int command) throws Exception {
            // Frames with other commands are taken and dropped, so a later call never sees them
            // again.
            while (true) {
                ByteBuffer frame = frames.poll(30, TimeUnit.SECONDS);
                if (frame == null) throw new AssertionError("no frame " + command);
                if (frame.get() == command) {
                    // Skips the second header byte, so that only the JSON body is decoded.
                    frame.get();
                    return new JSONObject(StandardCharsets.UTF_8.decode(frame).toString());
                }
            }
        }

        @Override public void onOpen(ServerHandshake handshake) { }
        @Override public void onMessage(String message) { }
        @Override public void onMessage(ByteBuffer bytes) { frames.add(bytes); }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception ex) { }
    }

    Other other;

    @Before
    public void connect() throws Exception {
        // Earlier tests' page callbacks and saved chat user are cleared so their replies can't
        // leak into this one.
        JsCallbacks.callbacks.clear();
        ChannelApkReader.chatUser = null;
        AnalyticsHelper.serverInfos = new HashMap<>();
        AnalyticsHelper.ChatServerInfo info = new AnalyticsHelper.ChatServerInfo();
        info.type = 1;
        info.websocket = ChatServer.get().url();
        AnalyticsHelper.serverInfos.put(1, info);
        assertTrue(AnalyticsHelper.connectServer(1));
        // The connect is asynchronous, so the test waits up to 30 seconds for the socket to open.
        Wait.until(30000, WebSocketHelper::isConnected);
        BlockingQueue<JSONObject> login = JsAnswers.queue("chatLogin");
        AnalyticsHelper.login(user(1, "我"));
        assertEquals(1, next(login).getInt("code"));
        other = new Other(ChatServer.get().url());
        assertTrue(other.connectBlocking(30, TimeUnit.SECONDS));
        other.request(user(2, "other"));
        // Waiting for the second user's login reply ensures both users are logged in before any
        // test starts.
        other.next(AnalyticsHelper.LOGIN);
    }

    @After
    public void close() throws Exception {
        if (other != null) other.closeBlocking();
        WebSocketHelper.client.closeBlocking();
    }

    @Test
    public void loginAnswersThePageWithItsUser() throws Exception {
        BlockingQueue<JSONObject> login = JsAnswers.queue("chatLogin");
        AnalyticsHelper.login(user(1, "名字"));
        JSONObject reply = next(login);
        // The login answer is marked finished and its body echoes the user that logged in.
        assertTrue(reply.getBoolean("finished"));
        assertEquals("名字", body(reply).getString("name"));
    }

    @Test
    public void loginWhileDisconnectedConnectsAgainAndLogsThePageUserIn() throws Exception {
        // The socket is closed first, so logging out the default user has to connect again and
        // then log in the saved chatUser.
        WebSocketHelper.client.closeBlocking();
        BlockingQueue<JSONObject> login = JsAnswers.queue("chatLogin");
        ChannelApkReader.chatUser = user(1, "again");
        AnalyticsHelper.logout(AnalyticsHelper.defaultUser);
        JSONObject reply = next(login);
        assertEquals(1, reply.getInt("code"));
        assertEquals("again", body(reply).getString("name"));
        assertTrue(WebSocketHelper.isConnected());
    }

    @Test
    public void roomMessagesReachMembersUntilQuitAndStayInRecords() throws Exception {
        BlockingQueue<JSONObject> joined = JsAnswers.queue("chatJoin");
        // User 1 joins room 100 (type 1). The same chatJoin queue later carries room messages
        // marked finished false.
        assertTrue(ChannelApkReader.sendChatRequest(join(1, 1, 100)));
        assertEquals(1, next(joined).getInt("code"));
        other.request(join(2, 1, 100));
        other.next(AnalyticsHelper.JOIN);

        other.request(send(2, 1, 100, "你好"));
        JSONObject message = next(joined);
        assertFalse(message.getBoolean("finished"));
        assertEquals("你好", body(message).getString("content"));
        assertEquals(2, body(message).getLong("talkerId"));
        // The sender gets its own message back as well.
        other.next(AnalyticsHelper.MESSAGE);
        assertTrue(ChannelApkReader.sendChatRequest(send(1, 1, 100, "hi")));
        assertEquals("hi", other.next(AnalyticsHelper.MESSAGE).getString("content"));
        // User 1's own "hi" also reaches the page through the join queue and is drained here, so
        // the empty poll below tests only messages after the quit.
        next(joined);

        BlockingQueue<JSONObject> quit = JsAnswers.queue("chatQuit");
        ChatQuitRequest leave = fill(new ChatQuitRequest(), 1);
        leave.chatType = 1;
        leave.targetId = 100;
        assertTrue(ChannelApkReader.sendChatRequest(leave));
        assertEquals(1, next(quit).getInt("code"));
        other.request(send(2, 1, 100, "gone?"));
        assertEquals("gone?", other.next(AnalyticsHelper.MESSAGE).getString("content"));
        // After quitting, the other user still gets its own echo, but nothing reaches the page
        // within 500 ms.
        assertNull(joined.poll(500, TimeUnit.MILLISECONDS));

        BlockingQueue<JSONObject> records = JsAnswers.queue("chatRecordList");
        ChatRecordListRequest list = fill(new ChatRecordListRequest(), 1);
        list.chatType = 1;
        list.targetId = 100;
        list.pageId = 1;
        assertTrue(ChannelApkReader.sendChatRequest(list));
        org.json.JSONArray items = body(next(records)).getJSONArray("list");
        // All three room messages are kept in order, including the one sent after the quit, which
        // is last at index 2.
        assertEquals(3, items.length());
        assertEquals("gone?", items.getJSONObject(2).getString("content"));
    }

    @Test
    public void privateChatHonoursTheBlacklistAndKeepsAnInbox() throws Exception {
        BlockingQueue<JSONObject> joined = JsAnswers.queue("chatJoin");
        // For a private chat, the target is the other user's id, so each side joins with the other
        // as target.
        ChannelApkReader.sendChatRequest(join(1, 2, 2));
        next(joined);
        other.request(join(2, 2, 1));
        other.next(AnalyticsHelper.JOIN);
        other.request(send(2, 2, 1, "私信"));
        assertEquals("私信", body(next(joined)).getString("content"));

        BlockingQueue<JSONObject> inbox = JsAnswers.queue("privateChatInboxList");
        ChannelApkReader.sendChatRequest(fill(new InboxListRequest(), 1));
        assertEquals(2, body(next(inbox)).getJSONArray("list").getJSONObject(0).getLong("targetId"));

        BlockingQueue<JSONObject> change = JsAnswers.queue("privateChatBlackChange");
        BlackChangeRequest black = fill(new BlackChangeRequest(), 1);
        black.targetId = 2;
        // changeType 1 puts user 2 on user 1's blacklist, as the black list reply then shows.
        black.changeType = 1;
        ChannelApkReader.sendChatRequest(black);
        assertEquals(1, next(change).getInt("code"));
        BlockingQueue<JSONObject> blackList = JsAnswers.queue("privateChatBlackList");
        ChannelApkReader.sendChatRequest(fill(new BlackListRequest(), 1));
        assertEquals(2, body(next(blackList)).getJSONArray("list").getLong(0));
        other.request(send(2, 2, 1, "blocked"));
        // The blocked send is refused back to the sender on the SEND command with msg
        // "blacklisted", and the page gets nothing.
        assertEquals("blacklisted", other.next(AnalyticsHelper.SEND).getString("msg"));
        assertNull(joined.poll(500, TimeUnit.MILLISECONDS));

        BlockingQueue<JSONObject> removed = JsAnswers.queue("privateChatRemove");
        RemoveRequest remove = fill(new RemoveRequest(), 1);
        remove.targetId = 2;
        // Removing the conversation with user 2 leaves the inbox empty.
        ChannelApkReader.sendChatRequest(remove);
        assertEquals(1, next(removed).getInt("code"));
        inbox = JsAnswers.queue("privateChatInboxList");
        ChannelApkReader.sendChatRequest(fill(new InboxListRequest(), 1));
        assertEquals(0, body(next(inbox)).getJSONArray("list").length());
    }

    @Test
    public void withTheServerGoneNothingIsSentAndAWaitingLoginHearsIt() throws Exception {
        BlockingQueue<JSONObject> login = JsAnswers.queue("chatLogin");
        // Shutting the server down answers the waiting login queue with code 0 and leaves the
        // helper disconnected, so sendChatRequest returns false.
        ChatServer.shutdown();
        assertEquals(0, next(login).getInt("code"));
        assertFalse(WebSocketHelper.isConnected());
        assertFalse(ChannelApkReader.sendChatRequest(send(1, 1, 100, "lost")));
    }
}
