package app.chat.request;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One request to the chat server (the requests here and the private-chat packets of
 * app.chat.packet). On the wire (ChannelApkReader.sendChatRequest): one binary frame of the command
 * byte, gameId (int), talkerId (long), then the request's own fields in declaration order;
 * numbers big-endian, strings as an unsigned 16-bit byte count and their UTF-8 bytes.
 */
public abstract class ChatRequest {
    public int gameId;
    public long talkerId;

    /** The command byte (AnalyticsHelper.LOGIN ...). */
    public abstract int command();

    /** Writes the fields after gameId and talkerId. */
    public abstract void writeFields(DataOutputStream out) throws IOException;
}
