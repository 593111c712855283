package com.dortetix.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Not part of the app: the WeChat app's part, which this machine lacks. install() puts WeChat on
 * the device as the OpenSDK accepts it (its signing certificate, its OpenSDK version and pay entry
 * in its meta-data, its provider); sent() and the provider keep the last request of each kind
 * that reached it (the Intent the OpenSDK starts, or the subscribe query). answer() builds the
 * intent WeChat opens the app's entry activity with (<package>.wxapi.WXEntryActivity, or
 * WXPayEntryActivity for a pay result): the answer or request written by the OpenSDK's own
 * toBundle, and the message header the OpenSDK's handleIntent checks (sender com.tencent.mm, SDK
 * version, checksum, token).
 *
 * Kinds and their JSON fields (all optional); WeChat echoes the request's fields named last:
 *   auth      SendAuth.Resp           errCode, code; state
 *   share     SendMessageToWX.Resp    errCode
 *   subscribe SubscribeMessage answer  errCode, action (confirm), openId; scene, templateID, reserved
 *             (WeChat sends it as a ShowMessageFromWX.Req whose ext info holds the answer)
 *   pay       PayResp                 errCode (cancelled, -2, by default; never 0, paid); prepayId, extData
 *   show      ShowMessageFromWX.Req   messageExt (the launch from a message in WeChat, no request)
 * A field given in the JSON stands for the echoed one (e.g. a reserved the request did not carry).
 */
public final class WeChatHost {
    private static final String WECHAT = "com.tencent.mm";
    /** The last request of each kind that reached WeChat. */
    private static final Map<String, BaseReq> requests = new HashMap<>();

    private WeChatHost() {
    }

    /** WeChat is installed: signed with WeChat's certificate (the one the OpenSDK compares), with its provider. */
    public static void install(Context app) throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = WECHAT;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", WECHAT + ".PayEntryActivity");
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        wechat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Robolectric.setupContentProvider(Provider.class, "com.tencent.mm.sdk.comm.provider");
        requests.clear();
    }

    /** An activity Intent the app started: true when it is for an installed WeChat, which keeps its request. */
    public static boolean sent(Context app, Intent intent) {
        if (intent.getComponent() == null || !WECHAT.equals(intent.getComponent().getPackageName())) return false;
        try {
            app.getPackageManager().getPackageInfo(WECHAT, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Bundle extras = intent.getExtras();
        switch (extras.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                SendAuth.Req req = new SendAuth.Req();
                req.fromBundle(extras);
                keep("auth", req, "state " + req.state);
                break;
            }
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.fromBundle(extras);
                keep("share", req, "a " + req.message.mediaObject.getClass().getSimpleName() + " to scene " + req.scene);
                break;
            }
            case ConstantsAPI.COMMAND_PAY_BY_WX: {
                PayReq req = new PayReq();
                req.fromBundle(extras);
                keep("pay", req, "prepayId " + req.prepayId + ", extData " + req.extData);
                break;
            }
        }
        return true;
    }

    private static void keep(String kind, BaseReq req, String fields) {
        requests.put(kind, req);
        System.out.println("WeChat gets the app's " + kind + " request: " + fields);
    }

    /** WeChat's provider: the OpenSDK asks it for a token (none here) and sends it a subscribe request. */
    public static class Provider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPath().equals("/openTypeWebview") && "1".equals(args[1])) {
                SubscribeMessage.Req req = new SubscribeMessage.Req();
                req.scene = Integer.parseInt(args[2]);
                req.templateID = args[3];
                req.reserved = args[4];
                keep("subscribe", req, "scene " + req.scene + ", templateID " + req.templateID + ", reserved " + req.reserved);
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** WeChat's answer of that kind to the app's last request of it (answered once), or null (and why) when it gives none. */
    public static Intent answer(Context app, String kind, String json) throws Exception {
        JSONObject in = new JSONObject(json == null || json.trim().isEmpty() ? "{}" : json);
        BaseReq request = requests.get(kind);
        if (request == null && kind.matches("auth|share|subscribe|pay")) {
            System.out.println("no " + kind + " request reached WeChat: it answers nothing");
            return null;
        }
        Bundle extras = new Bundle();
        String entry = "WXEntryActivity";
        switch (kind) {
            case "auth": {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = in.optInt("errCode");
                resp.code = in.has("code") ? in.getString("code") : null;
                resp.state = in.optString("state", ((SendAuth.Req) request).state);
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
                SubscribeMessage.Req asked = (SubscribeMessage.Req) request;
                int scene = in.optInt("scene", asked.scene);
                String templateId = in.optString("templateID", asked.templateID);
                String reserved = in.optString("reserved", asked.reserved);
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
                resp.errCode = in.optInt("errCode", BaseResp.ErrCode.ERR_USER_CANCEL);
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    System.out.println("this WeChat answers no purchase as paid (errCode 0): it answers nothing");
                    return null;
                }
                resp.prepayId = in.optString("prepayId", ((PayReq) request).prepayId);
                resp.extData = in.optString("extData", ((PayReq) request).extData);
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
        requests.remove(kind);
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
