/*
 * Holds a user's account, session and binding data. parse fills 19 fields from a JSON object in a
 * fixed key sequence. The first key that is missing or of the wrong type stops the sequence. The
 * error is logged and the object is returned with every later field left at null, 0 or false.
 */
package app.model;

import common.tools.ToolUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo2 {
    public int userId;
    public String nickname,phone,avatarUrl,accessToken;
    public int channelId;
    public String code;
    public int guestTag;
    public String username;
    public int userGameId;
    public int userTag;
    public String uniqueCode;
    public String wxNickname,wxHeadimageurl;
    public boolean bindWeixin;
    public int payMethod;
    public int verifyStatus;
    public long regTime;
    public long loginTime;

    public static UserInfo2 parse(String jsonStr) {
        UserInfo2 channelItem = new UserInfo2();
        try {
            JSONObject appConfig = new JSONObject(jsonStr);
            // The JSON key is "uid"; the field is named userId.
            channelItem.userId = appConfig.getInt("uid");
            channelItem.username=appConfig.getString("username");
            channelItem.nickname=appConfig.getString("nickname");
            channelItem.phone=appConfig.getString("phone");
            channelItem.avatarUrl=appConfig.getString("avatarUrl");
            channelItem.regTime=appConfig.getLong("regTime");
            channelItem.accessToken= appConfig.getString("accessToken");
            channelItem.loginTime=appConfig.getLong("loginTime");
            channelItem.guestTag=appConfig.getInt("guestTag");
            channelItem.verifyStatus=appConfig.getInt("verifyStatus");
            channelItem.payMethod=appConfig.getInt("payMethod");
            channelItem.code=appConfig.getString("code");
            // org.json's getBoolean accepts a JSON boolean or the strings "true"/"false" in any
            // case; anything else throws.
            channelItem.bindWeixin=appConfig.getBoolean("bindWeixin");
            channelItem.wxNickname=appConfig.getString("wxNickname");
            channelItem.wxHeadimageurl=appConfig.getString("wxHeadimageurl");
            channelItem.uniqueCode=appConfig.getString("uniqueCode");
            channelItem.userTag=appConfig.getInt("userTag");
            channelItem.channelId=appConfig.getInt("channelId");
            channelItem.userGameId=appConfig.getInt("userGameId");
        } catch (JSONException e) {
            // Example: if accessToken is absent, userId through regTime are set, while
            // accessToken, loginTime and every field after them keep their defaults.
            ToolUtils.log("try user 信息解析失败:  " + e.toString());
        }
        return channelItem;
    }
}
