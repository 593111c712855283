package app.chat;

import java.util.Map;

/**
 * The chat service's state: the chat servers by type (the server list loaded by
 * ChatServerLoader).
 */
public class AnalyticsHelper {

    /** The chat servers, keyed by type. */
    public static Map<Integer, ChatServerInfo> serverInfos;

    /** One chat server. */
    public static class ChatServerInfo {
        public int type;
        /** The server's WebSocket URL. */
        public String websocket;
    }
}
