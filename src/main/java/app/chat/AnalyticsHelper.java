package app.chat;

import android.util.Log;

import app.apk.ChannelApkReader;
import app.bridge.JsCallbacks;
import app.chat.request.ChatLoginRequest;
import app.net.WebSocketHelper;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The chat service's state: the chat servers by type (the server list loaded by
 * ChatServerLoader), the connection to one of them (WebSocketHelper.client) and the user logged
 * in on it. The server answers each request with one binary frame: the request's command byte,
 * a code byte (1 done, 0 refused) and UTF-8 JSON text; a chat's messages come as MESSAGE frames.
 * Each answer goes to the page's handler of the same name, a message to chatJoin, which stays
 * open for the messages of the chat until chatQuit.
 */
public class AnalyticsHelper {

    public static final int LOGIN = 1;
    public static final int JOIN = 2;
    public static final int QUIT = 3;
    public static final int SEND = 4;
    public static final int RECORD_LIST = 5;
    public static final int BLACK_CHANGE = 6;
    public static final int BLACK_LIST = 7;
    public static final int INBOX_LIST = 8;
    public static final int REMOVE = 9;
    public static final int MESSAGE = 10;

    /** The page's handler for each command byte. */
    public static final String[] CALLBACKS = {null, "chatLogin", "chatJoin", "chatQuit", "chatSendContent",
            "chatRecordList", "privateChatBlackChange", "privateChatBlackList", "privateChatInboxList",
            "privateChatRemove", "chatJoin"};

    /** The chat servers, keyed by type. */
    public static Map<Integer, ChatServerInfo> serverInfos;

    /** The type of the server connected to last (GameConfig.maxRetryCount: 1 in a release build). */
    public static int serverType;

    /** The user logged in on the connection (an empty user before the first login). */
    public static ChatLoginRequest defaultUser = new ChatLoginRequest();

    /** One chat server. */
    public static class ChatServerInfo {
        public int type;
        /** The server's WebSocket URL. */
        public String websocket;
    }

    /**
     * Connects to the server of the given type, closing the connection there was; false when the
     * list has no such server.
     */
    public static boolean connectServer(int type) {
        serverType = type;
        ChatServerInfo info = serverInfos == null ? null : serverInfos.get(type);
        if (info == null) {
            Log.e("Chat", "no chat server of type " + type);
            return false;
        }
        if (WebSocketHelper.client != null) {
            WebSocketHelper.client.close();
        }
        WebSocketHelper.client = new WebSocketHelper.WebSocketClient(URI.create(info.websocket));
        WebSocketHelper.client.connect();
        return true;
    }

    public static void login(ChatLoginRequest user) {
        defaultUser = user;
        ChannelApkReader.sendChatRequest(user);
    }

    /**
     * The connection is gone while user was on it: forgets that login and connects again; the
     * page's user (ChannelApkReader.chatUser) logs in when the connection opens. With no server to
     * connect to, the waiting chatLogin hears that the server is gone.
     */
    public static void logout(ChatLoginRequest user) {
        if (defaultUser == user) {
            defaultUser = new ChatLoginRequest();
        }
        if (!connectServer(serverType)) {
            JsCallbacks.invokeCallback("chatLogin", 0, "聊天服务器已掉线！！", true);
        }
    }

    /** WebSocketHelper.client opened. */
    public static void onOpen() {
        if (ChannelApkReader.chatUser != null) {
            login(ChannelApkReader.chatUser);
        }
    }

    /** WebSocketHelper.client closed, or could not connect: a waiting chatLogin hears it. */
    public static void onClose() {
        JsCallbacks.invokeCallback("chatLogin", 0, "聊天服务器已掉线！！", true);
    }

    /** A frame from the server, handed to the page's handler of its command. */
    public static void onMessage(ByteBuffer frame) {
        int command = frame.get();
        int code = frame.get();
        String text = StandardCharsets.UTF_8.decode(frame).toString();
        if (command <= 0 || command >= CALLBACKS.length) {
            Log.w("Chat", "unknown command " + command);
            return;
        }
        String name = CALLBACKS[command];
        JsCallbacks.invokeCallback(name, code, text, !name.equals("chatJoin"));
    }
}
