package app.chat.packet;

import app.chat.AnalyticsHelper;
import app.chat.request.ChatRequest;

import java.io.DataOutputStream;

/** Asks for the talker's private chats, each with its last message. */
public class InboxListRequest extends ChatRequest {
    @Override
    public int command() {
        return AnalyticsHelper.INBOX_LIST;
    }

    @Override
    public void writeFields(DataOutputStream out) {
    }
}
