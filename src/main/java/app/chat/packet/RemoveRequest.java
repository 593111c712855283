package app.chat.packet;

import app.chat.AnalyticsHelper;
import app.chat.request.ChatRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/** Removes the private chat with targetId from the talker's inbox. */
public class RemoveRequest extends ChatRequest {
    public long targetId;

    @Override
    public int command() {
        return AnalyticsHelper.REMOVE;
    }

    @Override
    public void writeFields(DataOutputStream out) throws IOException {
        out.writeLong(targetId);
    }
}
