/*
 * Serializes a chat login: AnalyticsHelper.login stores the request as defaultUser and sends it,
 * and the server's answer goes to chatLogin by command byte 1.
 */
package app.chat.request;

import app.apk.ChannelApkReader;
import app.chat.AnalyticsHelper;

import java.io.DataOutputStream;
import java.io.IOException;

/** Logs the page's user in on the chat connection (JS chatLogin). */
public class ChatLoginRequest extends ChatRequest {
    public String name;
    public String avatar;
    public byte sex;
    public String extend;

    @Override
    public int command() {
        return AnalyticsHelper.LOGIN;
    }

    @Override
    public void writeFields(DataOutputStream out) throws IOException {
        // Write order is the wire order: name, avatar, a sex byte, extend.
        ChannelApkReader.writeString(out, name);
        ChannelApkReader.writeString(out, avatar);
        out.writeByte(sex);
        ChannelApkReader.writeString(out, extend);
    }
}
