/*
 * Sends a message to a chat: after the common header come a chat type byte, an 8-byte target id
 * and the content as a length-prefixed UTF-8 string.
 */
package app.chat.request;

import app.apk.ChannelApkReader;
import app.chat.AnalyticsHelper;

import java.io.DataOutputStream;
import java.io.IOException;

/** Sends a message to a chat (JS chatSendContent). */
public class ChatSendRequest extends ChatRequest {
    public byte chatType;
    public long targetId;
    public String content;

    @Override
    public int command() {
        return AnalyticsHelper.SEND;
    }

    @Override
    public void writeFields(DataOutputStream out) throws IOException {
        // Same leading layout as the quit and record-list requests.
        out.writeByte(chatType);
        out.writeLong(targetId);
        ChannelApkReader.writeString(out, content);
    }
}
