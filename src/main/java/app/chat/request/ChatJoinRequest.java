package app.chat.request;

import app.chat.AnalyticsHelper;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Enters a chat (JS chatJoin): chatType 1 a room (targetId its id), 2 a private chat (targetId the
 * other user). The page then hears the chat's messages on chatJoin until chatQuit.
 */
public class ChatJoinRequest extends ChatRequest {
    public byte chatType;
    public long targetId;

    @Override
    public int command() {
        return AnalyticsHelper.JOIN;
    }

    @Override
    public void writeFields(DataOutputStream out) throws IOException {
        out.writeByte(chatType);
        out.writeLong(targetId);
    }
}
