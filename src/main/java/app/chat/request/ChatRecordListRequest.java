package app.chat.request;

import app.chat.AnalyticsHelper;

import java.io.DataOutputStream;
import java.io.IOException;

/** Asks for a page of a chat's last messages (JS chatRecordList). */
public class ChatRecordListRequest extends ChatRequest {
    public byte chatType;
    public long targetId;
    public byte pageId;

    @Override
    public int command() {
        return AnalyticsHelper.RECORD_LIST;
    }

    @Override
    public void writeFields(DataOutputStream out) throws IOException {
        out.writeByte(chatType);
        out.writeLong(targetId);
        out.writeByte(pageId);
    }
}
