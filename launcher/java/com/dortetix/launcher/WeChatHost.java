package com.dortetix.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;

/**
 * Not part of the app: the WeChat app's part, which this machine lacks. Builds the intent WeChat
 * opens the app's entry activity with (<package>.wxapi.WXEntryActivity, or WXPayEntryActivity for
 * a pay result): the answer or request written by the OpenSDK's own toBundle, and the message
 * header the OpenSDK's handleIntent checks (sender com.tencent.mm, SDK version, checksum, token).
 *
 * Kinds and their JSON fields (all optional):
 *   auth      SendAuth.Resp           errCode, code, state
 *   share     SendMessageToWX.Resp    errCode
 *   subscribe SubscribeMessage answer  errCode, action (confirm), scene, openId, templateID, reserved
 *             (WeChat sends it as a ShowMessageFromWX.Req whose ext info holds the answer)
 *   pay       PayResp                 errCode, prepayId, extData
 *   show      ShowMessageFromWX.Req   messageExt (the launch from a message in WeChat)
 * WeChat echoes a subscribe request's templateID and reserved; with no WeChat the request never
 * leaves the app, so they default to what the app put in it (GameConfig.wxTemplateId and
 * WxHelper.sign(scene), as NativeBridge.subscribeWxMessage sets them).
 */
public final class WeChatHost {
    private static final String WECHAT = "com.tencent.mm";

    private WeChatHost() {
    }

    public static Intent answer(Context app, String kind, String json) throws Exception {
        JSONObject in = new JSONObject(json == null || json.trim().isEmpty() ? "{}" : json);
        Bundle extras = new Bundle();
        String entry = "WXEntryActivity";
        switch (kind) {
            case "auth": {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = in.optInt("errCode");
                resp.code = in.has("code") ? in.getString("code") : null;
                resp.state = in.has("state") ? in.getString("state") : null;
                resp.toBundle(extras);
                break;
            }
            case "share": {
                SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
                resp.errCode = in.optInt("errCode");
                resp.toBundle(extras);
                break;
            }
            case "subscribe": {
                // WeChat answers a subscribe request with a message whose ext info carries the
                // answer; the OpenSDK's handleIntent turns it into SubscribeMessage.Resp
                int scene = in.optInt("scene");
                String templateId = in.has("templateID") ? in.getString("templateID")
                        : (String) Class.forName("app.bridge2.GameConfig").getField("wxTemplateId").get(null);
                String reserved = in.has("reserved") ? in.getString("reserved")
                        : (String) Class.forName("app.raldetor.WxHelper").getMethod("sign", int.class).invoke(null, scene);
                ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
                req.message = new WXMediaMessage(new WXAppExtendObject());
                req.message.messageExt = new Uri.Builder()
                        .appendQueryParameter("wx_internal_resptype", "subscribemessage")
                        .appendQueryParameter("ret", String.valueOf(in.optInt("errCode")))
                        .appendQueryParameter("openid", in.optString("openId", ""))
                        .appendQueryParameter("template_id", templateId)
                        .appendQueryParameter("scene", String.valueOf(scene))
                        .appendQueryParameter("action", in.optString("action", "confirm"))
                        .appendQueryParameter("reserved", reserved)
                        .build().toString();
                req.toBundle(extras);
                break;
            }
            case "pay": {
                PayResp resp = new PayResp();
                resp.errCode = in.optInt("errCode");
                resp.prepayId = in.optString("prepayId", "");
                resp.extData = in.optString("extData", "");
                resp.toBundle(extras);
                entry = "WXPayEntryActivity";
                break;
            }
            case "show": {
                ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
                req.message = new WXMediaMessage(new WXAppExtendObject());
                req.message.messageExt = in.optString("messageExt", "");
                req.toBundle(extras);
                break;
            }
            default:
                throw new IllegalArgumentException("kinds: auth | share | subscribe | pay | show");
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(app.getPackageName(), app.getPackageName() + ".wxapi." + entry));
        intent.putExtras(extras);
        intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
        intent.putExtra("_mmessage_appPackage", WECHAT);
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(null, Build.SDK_INT, WECHAT));
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
