/*
 * Leaves a chat on the chat server: after the common header it writes the QUIT command's fields, a
 * chat type byte and an 8-byte target id.
 */
package app.chat.request;

import app.chat.AnalyticsHelper;

import java.io.DataOutputStream;
import java.io.IOException;

/** Leaves a chat (JS chatQuit). */
public class ChatQuitRequest extends ChatRequest {
    public byte chatType;
    public long targetId;

    @Override
    public int command() {
        return AnalyticsHelper.QUIT;
    }

    @Override
    public void writeFields(DataOutputStream out) throws IOException {
        out.writeByte(chatType);
        out.writeLong(targetId);
    }
}
