package app.chat.packet;

import app.chat.AnalyticsHelper;
import app.chat.request.ChatRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/** Puts targetId on the talker's blacklist (changeType 1) or takes it off (other values). */
public class BlackChangeRequest extends ChatRequest {
    public long targetId;
    public byte changeType;

    @Override
    public int command() {
        return AnalyticsHelper.BLACK_CHANGE;
    }

    @Override
    public void writeFields(DataOutputStream out) throws IOException {
        out.writeLong(targetId);
        out.writeByte(changeType);
    }
}
