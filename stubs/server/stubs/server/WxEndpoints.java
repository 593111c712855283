package stubs.server;

import static stubs.server.GameServer.fail;
import static stubs.server.GameServer.handle;
import static stubs.server.GameServer.ok;
import static stubs.server.StartEndpoints.sdkSigned;
import static stubs.server.StartEndpoints.signError;
import static stubs.server.StartEndpoints.userInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.GameServer.Reply;
import stubs.server.GameServer.Request;
import stubs.server.StartEndpoints.User;

/**
 * STAND-IN endpoints of WeChat, with WeChat's own API behind them: the SDK server's
 * exchange of a WeChat login code for the open id and its WeChat login, and the own server's
 * one-time subscribe message. A code stands for the WeChat account it was issued for: its open id
 * is derived from it as the own server's WeChat login derives it (LoginEndpoints.wxLogin). Open
 * ids given out, the SDK's WeChat users and the messages sent live in the static fields below.
 */
public final class WxEndpoints {

    /** Open ids given out by /api/wxOpenId. */
    public static final Set<String> openIds = ConcurrentHashMap.newKeySet();
    /** The SDK server's users by WeChat open id. */
    public static final Map<String, User> usersByWx = new ConcurrentHashMap<>();
    /** Subscribe messages sent (weixin/onceSubscribe), with the user id under "uid". */
    public static final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private WxEndpoints() {
    }

    static void register() {
        handle("/api/wxOpenId", r -> sdkSigned(r) ? openId(r) : signError());
        handle("/api/wxLogin", r -> sdkSigned(r) ? sdkWxLogin(r) : signError());
        handle("/api/v1/weixin/onceSubscribe", WxEndpoints::onceSubscribe);
    }

    /** GET /api/wxOpenId (code, gameId): data is the open id of the code's WeChat account. */
    static Reply openId(Request r) {
        if (r.param("code").isEmpty()) return fail(1, "code missing");
        String openId = LoginEndpoints.wxOpenId(r.param("code"));
        openIds.add(openId);
        return ok(openId);
    }

    /**
     * POST /api/wxLogin (code = an open id given out, deviceId): the WeChat's user; a WeChat new
     * to the server is bound to the device's user, or to a new user when that one has another.
     */
    static Reply sdkWxLogin(Request r) {
        String openId = r.param("code");
        if (!openIds.contains(openId)) return fail(1, "openid invalid");
        User user = usersByWx.get(openId);
        if (user == null) {
            user = StartEndpoints.user(r.param("deviceId"));
            if (!user.wxOpenId.isEmpty()) user = StartEndpoints.user("wx:" + openId);
            user.wxOpenId = openId;
            usersByWx.put(openId, user);
        }
        user.loginTime = System.currentTimeMillis();
        return ok(userInfo(user, r));
    }

    /**
     * POST weixin/onceSubscribe (token, template_id, open_id, scene, title, content, color, url,
     * mp_appid, mp_pagepath): sends the message to the WeChat user the user consented with.
     */
    static Reply onceSubscribe(Request r) {
        User user = StartEndpoints.usersByToken.get(r.param("token"));
        if (user == null) return fail(1, "token invalid");
        if (r.param("template_id").isEmpty()) return fail(2, "template_id missing");
        if (r.param("open_id").isEmpty()) return fail(3, "open_id missing");
        if (r.param("title").isEmpty() || r.param("content").isEmpty()) return fail(4, "title or content missing");
        Map<String, String> message = r.params();
        message.put("uid", String.valueOf(user.uid));
        messages.add(message);
        return ok("");
    }
}
