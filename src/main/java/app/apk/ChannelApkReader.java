package app.apk;

import app.chat.request.ChatLoginRequest;
import app.chat.request.ChatRequest;
import app.net.WebSocketHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes chat requests to the chat connection (WebSocketHelper) in the binary form of
 * {@link ChatRequest}, and keeps the page's chat user (JS chatLogin), who is logged in again
 * whenever the connection opens.
 */
public class ChannelApkReader {
    public static ChatLoginRequest chatUser;

    /** False, with nothing sent, while the chat connection is not open. */
    public static boolean sendChatRequest(ChatRequest request) {
        if (!WebSocketHelper.isConnected()) {
            return false;
        }
        WebSocketHelper.send(encode(request));
        return true;
    }

    public static byte[] encode(ChatRequest request) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(request.command());
            out.writeInt(request.gameId);
            out.writeLong(request.talkerId);
            request.writeFields(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** An unsigned 16-bit byte count and the UTF-8 bytes; null is written as "". */
    public static void writeString(DataOutputStream out, String text) throws IOException {
        byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        out.writeShort(bytes.length);
        out.write(bytes);
    }
}
