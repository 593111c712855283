/*
 * Builds the blacklist query; AnalyticsHelper routes its answer, by command byte 7, to
 * privateChatBlackList.
 */
package app.chat.packet;

import app.chat.AnalyticsHelper;
import app.chat.request.ChatRequest;

import java.io.DataOutputStream;

/** Asks for the talker's blacklist. */
public class BlackListRequest extends ChatRequest {
    @Override
    public int command() {
        return AnalyticsHelper.BLACK_LIST;
    }

    /**
     * No body: the command alone asks.
     */
    @Override
    public void writeFields(DataOutputStream out) {
    }
}
