/*
 * Implements the SDK entry points a game calls: setup, the login and register flows, real-name
 * checks, payment, APK download and install, the floating menu, rankings, event upload, remote
 * config, data archives and play-time tracking. Many network methods share one path: fill a map,
 * turn it into a signed JSON string with StringUtil2.buildSignedBody, wrap it in an OkHttp
 * RequestBody, configure a fresh HttpRequest and send it with an endpoint-specific callback that
 * reports to the caller's NOGCallbackListener. Shared state lives in the SdkSession singleton
 * (game id, uid, token, OAID, verify status, pay config) and in the fields initSDK sets here.
 * initSDK must therefore run before any method that reads initParameter.channelId from the session
 * or calls getApplication. UI flows show dialog fragments on the given activity through
 * showAllowingStateLoss.
 */
package app.sdk.impl;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import app.zalrevan.ShowTipClickListener;
import app.zalrevan.AdSlotConfig;
import app.zalrevan.FloatView;
import app.zalrevan.PopupManager;
import app.zalrevan.ShowDialogClickListener;
import app.loading.LoadingManager;
import app.model.PayConfig;
import app.net.request.DownloadCallback;
import app.net.request.HttpRequest;
import app.net2.HttpMethod;
import app.net2.callback.ApiCallback;
import app.pay.FileHashUtil;
import app.pay.GameTimer;
import app.pay.OaidHelper;
import app.pay.PaymentManager;
import app.pay.SdkInitializer;
import app.pay.SdkSession;
import app.sdk.dialog.BaseDialog;
import app.sdk.dialog.BindPhoneDialog;
import app.sdk.dialog.ExitGameDialog;
import app.sdk.dialog.LoginRegisterDialog;
import app.sdk.dialog.RealNameDialog;
import app.sdk.dialog.RechargeCenterDialog;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.AppUpdataBean;
import com.eldafen.nog_sdk.bean.gameuse.BatchComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.BatchNonComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.ComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.InitParameter;
import com.eldafen.nog_sdk.bean.gameuse.NonComputeEvent;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.bean.gameuse.UserInfo;
import com.eldafen.nog_sdk.bean.gameuse.VerifieBean;
import com.eldafen.nog_sdk.callback.DownloadListener;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGUnifiedListener;
import com.eldafen.nog_sdk.callback.PromptCallback;
import com.eldafen.nog_sdk.dialog.PromptDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete NumberOneGameSDK. appDownload and startWXLogin reach the Application through
 * NumberOneGameSDK.defaultSDK() instead of the field below, while the other methods use this
 * instance's own state.
 */
public class NogSdkImpl extends NumberOneGameSDK {
    /**
     * Set only by initSDK. getApplication throws while this is null. payNotice, weChatLogin and
     * statisticsGameTime read the field directly and bypass that check.
     */
    public Application application;
    /**
     * Stored by initSDK and may be null. Inside this class it is used only by bindPhone, which
     * checks it before calling.
     */
    public NOGUnifiedListener unifiedListener;
    /**
     * The same object is also handed to SdkSession.initParameter, and the request builders read
     * channelId from that session copy, not from this field.
     */
    public InitParameter initParameter;
    /**
     * Non-null only while play-time tracking is switched on through statisticsGameTime. The null
     * check there keeps the same callbacks from being registered with the Application twice.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;

    /**
     * 获取 oaid
     *
     * @param nogCallbackListener 回调监听器
     */
    @Override
    public void getOaid(NOGCallbackListener<String> nogCallbackListener) {
        // Answers synchronously with whatever OAID the session holds at call time and makes no
        // request. A null listener makes the call a no-op.
        if (null != nogCallbackListener) {
            nogCallbackListener.callback(
                    NOGEnumerate.NOG_SDK_GET_OAID_FLAG,
                    "oaid",
                    SdkSession.getInstance().getOaid()
            );
        }
    }

    @Override
    public void initSDK(Application application, InitParameter initParameter,
                        NOGUnifiedListener unifiedListener) {
        // Preconditions: a null Application throws NullPointerException with its own message.
        // initParameter must be non-null and carry a non-empty keGameId. An empty id throws
        // explicitly, and a null initParameter throws when its field is read.
        if (null == application) {
            throw new NullPointerException("Application  is null!");
        } else {
            if (TextUtils.isEmpty(initParameter.keGameId)) {
                throw new NullPointerException("InitParameter  is null!");
            }
            // The fields and the session copy of initParameter are set before SdkInitializer.init
            // and before the config request reads the game id from the session. Later methods
            // depend on both, e.g. for channelId.
            this.application = application;
            this.initParameter = initParameter;
            // 注册id
            SdkSession.getInstance().getRegisterUuid();
            SdkSession.getInstance().initParameter = initParameter;
            this.unifiedListener = unifiedListener;
            SdkInitializer.init(application);

            /**
             * 获取sdk配置
             */
            String gid = SdkSession.getInstance().getKeGameId();
            // The game id goes into the params map. The second map stays empty, so this GET
            // carries no body data and its only other input is the id in the path.
            WeakHashMap<String, Object> h = new WeakHashMap<>();
            WeakHashMap<String, Object> c = new WeakHashMap<>();
            h.put("gid", gid);
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.putAll(h);
            WeakHashMap<String, Object> body = new WeakHashMap<>();
            body.putAll(c);
            HttpRequest request = new HttpRequest();
            // Arguments are params, body map, no raw body, two nulls and zero for both numeric
            // slots. The fifth argument, which appDownload sets to the download host, is null
            // here.
            request.configure(
                    params,
                    body,
                    null, null, null,
                    0,
                    0,
                    true);
            String url = "/api/config/" + gid;
            // No caller listener is attached, so the result of this startup fetch goes only to the
            // SDK's own handling. nogSdkConfig sends the same request with a listener when the
            // game wants the data.
            SdkConfigCallback callback = new SdkConfigCallback(null);
            request.send(HttpMethod.GET, url, callback);
            /**
             * jlibrary初始化
             */
            try {
                // JLibrary.InitEntry must succeed before MdidSdkHelper.InitSdk is attempted. If it
                // throws, the outer catch skips the MDID step. Both failures are only logged, so
                // OAID setup can never make initSDK fail.
                JLibrary.InitEntry(application);
                OaidHelper oaidHelper = new OaidHelper();
                // The helper receives its session listener before it is passed to MdidSdkHelper,
                // so any result it delivers already has a target.
                oaidHelper.callback = new EmptySessionListener();
                try {
                    MdidSdkHelper.InitSdk(application, true, oaidHelper);
                } catch (Exception e) {
                    // Catches failures of the MDID call alone, which lets the outer catch stay
                    // focused on the JLibrary step.
                    ToolUtils.log("try异常:  " + e.toString());
                }

            } catch (Exception e) {
                ToolUtils.log("try异常 OAID初始化异常：  " + e.toString());
            }
        }
    }

    /**
     * Guest login. Requires initSDK, because getApplication throws otherwise and channelId is read
     * from the session's initParameter.
     */
    @Override
    public void touristsLogin(NOGCallbackListener<UserInfo> nogCallbackListener) {
        //1.清空缓存
        // 2.收集设备信息
        // 3.发起网络请求
        SdkSession.getInstance().clearUserInfo();
        // The stored user is cleared first, so a failed or rejected guest login still leaves the
        // device logged out. The map then collects Android id, channel, registered device id, game
        // id, IMEI, OAID and hardware names.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("android", ToolUtils.getAndroidId(getApplication()));
        everyPostMap.put("channelId", SdkSession.getInstance().initParameter.channelId);
        everyPostMap.put("deviceId", SdkSession.getInstance().getRegisterUuid());
        everyPostMap.put("gameId", SdkSession.getInstance().getKeGameId());
        everyPostMap.put("idfa", "");
        everyPostMap.put("imei", ToolUtils.getImei(getApplication()));
        everyPostMap.put("oaid", SdkSession.getInstance().getOaid());
        everyPostMap.put("deviceName", Build.MANUFACTURER);
        everyPostMap.put("deviceType", Build.MODEL);
        // OS release plus API level in parentheses. For example, release 13 at API level 33 yields
        // "13(33)". The same format recurs in every login request below.
        everyPostMap.put("androidVersion", ToolUtils.getSystemVersion() + "(" + ToolUtils.getSystemApiLevel() + ")");
        everyPostMap.put("iosVersion", "");
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        // The same map is passed three times with the key names nonce, ts and sign. Whatever
        // string comes back is sent unchanged as the JSON body.
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        // headers and cookies are never filled, so the params and cookie maps given to configure
        // are empty and every field travels in rawString.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);

        VisitorLoginCallback callback = new VisitorLoginCallback(nogCallbackListener);
        // POST_RAW sends the prepared RequestBody. VisitorLoginCallback owns parsing the reply and
        // calling the caller's listener.
        request.send(HttpMethod.POST_RAW, "/api/visitorLogin", callback);


    }

    /**
     * 检测是否有新版本.
     */
    @Override
    public void appUpdataCheck(int androidVersion, int lowVersion, NOGCallbackListener<AppUpdataBean> nogCallbackListener) {
        // The OS field uses Build.VERSION.RELEASE alone, without the API level the login requests
        // append. Note that the int parameter named androidVersion is sent as majorVersion.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("androidVersion", Build.VERSION.RELEASE);//当前安卓版本号
        everyPostMap.put("deviceId", SdkSession.getInstance().getRegisterUuid());//设备ID
        everyPostMap.put("gameId", SdkSession.getInstance().getKeGameId());//游戏ID
        everyPostMap.put("majorVersion", androidVersion);//大版本号
        everyPostMap.put("minorVersion", lowVersion);//小版本号
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);

        AppUpdateCallback callback = new AppUpdateCallback(nogCallbackListener);
        // Same path and body as updataVersionInstallCount. The two differ only in the HTTP method
        // and in the callback that reads the reply.
        request.send(HttpMethod.POST_RAW, "/api/game/version", callback);
    }

    /**
     * 上报新版本安装
     */
    @Override
    public void updataVersionInstallCount(int androidVersion, int lowVersion, NOGCallbackListener<String> nogCallbackListener) {
        // Builds the same five fields as appUpdataCheck, so a change to one body normally has to
        // be mirrored in the other.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("androidVersion", Build.VERSION.RELEASE);//当前安卓版本号
        everyPostMap.put("deviceId", SdkSession.getInstance().getRegisterUuid());//设备ID
        everyPostMap.put("gameId", SdkSession.getInstance().getKeGameId());//游戏ID
        everyPostMap.put("majorVersion", androidVersion);//大版本号
        everyPostMap.put("minorVersion", lowVersion);//小版本号
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        VersionInstallCallback callback = new VersionInstallCallback(nogCallbackListener);
        // PUT_RAW on the version path marks this call as the install report, where appUpdataCheck
        // uses POST_RAW to query.
        request.send(HttpMethod.PUT_RAW, "/api/game/version", callback);
    }

    @Override
    public void pictureVerificationCode(NOGCallbackListener<String> nogCallbackListener) {
        // Fetches a captcha image with an empty parameter set. CaptchaImageCallback turns the
        // reply into the String the listener receives.
        WeakHashMap<String, Object> h = new WeakHashMap<>();
        WeakHashMap<String, Object> c = new WeakHashMap<>();
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(h);
        WeakHashMap<String, Object> body = new WeakHashMap<>();
        body.putAll(c);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                body,
                null, null, null,
                0,
                0,
                true);
        CaptchaImageCallback callback = new CaptchaImageCallback(nogCallbackListener);
        request.send(HttpMethod.GET, "/api/imgCaptcha", callback);
    }

    @Override
    public void accountLogin(String account, String password, NOGCallbackListener<UserInfo> nogCallbackListener) {
        //1.清空缓存
        // 2.收集设备信息
        // 3.发起网络请求
        SdkSession.getInstance().clearUserInfo();
        // The user is cleared before validation, so even a call with an empty account or password
        // logs out the current user. The listener must be non-null for these early rejections.
        if (TextUtils.isEmpty(account)) {
            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE, "账号不能为空", null);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_ERROE, "密码不能为空", null);
            return;
        }

        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("username", account);
        // Only the hashed password enters the signed map. The plain text never leaves the device.
        everyPostMap.put("password", ToolUtils.hashPassword(password));
        everyPostMap.put("gameId", SdkSession.getInstance().getKeGameId());
        everyPostMap.put("idfa", "");
        everyPostMap.put("imei", ToolUtils.getImei(getApplication()));
        everyPostMap.put("oaid", SdkSession.getInstance().getOaid());
        everyPostMap.put("android", ToolUtils.getAndroidId(getApplication()));
        everyPostMap.put("deviceId", SdkSession.getInstance().getRegisterUuid());
        everyPostMap.put("channelId", SdkSession.getInstance().initParameter.channelId);
        everyPostMap.put("deviceName", Build.MANUFACTURER);
        everyPostMap.put("deviceType", Build.MODEL);
        everyPostMap.put("androidVersion", ToolUtils.getSystemVersion() + "(" + ToolUtils.getSystemApiLevel() + ")");
        everyPostMap.put("iosVersion", "");
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        DeviceLoginCallback callback = new DeviceLoginCallback(nogCallbackListener);
        // Account/password login is sent to the deviceLogin endpoint. DeviceLoginCallback handles
        // the reply.
        request.send(HttpMethod.POST_RAW, "/api/deviceLogin", callback);
    }

    @Override
    public void phoneVerificationCode(String phone, String phrase, String captcha, String sceneCode, NOGCallbackListener<String> nogCallbackListener) {
        // Only the phone number is validated here. phrase, captcha and sceneCode go to
        // PaymentManager.sendCaptcha as given, with null in its first argument.
        if (TextUtils.isEmpty(phone)) {
            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "手机号不能为空", null);
            return;
        }
        PaymentManager.sendCaptcha(
                null,
                phone,
                phrase,
                captcha,
                sceneCode,
                new SendCaptchaCallback(nogCallbackListener));
    }

    @Override
    public void phoneLogin(String phone, String captcha, NOGCallbackListener<UserInfo> nogCallbackListener) {
        //1.清空缓存
        // 2.收集设备信息
        // 3.发起网络请求
        SdkSession.getInstance().clearUserInfo();
        // One error callback covers both cases, with the phone checked first. If both are empty,
        // the message is the phone one ("手机号不能为空", phone cannot be empty).
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(captcha)) {
            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_PHONE_LONGIN_ERROR,
                    TextUtils.isEmpty(phone) ? "手机号不能为空" : "验证码不能为空",
                    null);
            return;
        }

        // Unlike its siblings, this method puts the fields into the params map and sends a plain
        // POST with no raw body and no buildSignedBody call. The phone is encrypted and the code
        // is sent as typed.
        WeakHashMap<String, Object> everyPostMap = new WeakHashMap<>();
        everyPostMap.put("code", captcha);
        everyPostMap.put("phone", ToolUtils.encrypt(phone));
        everyPostMap.put("gameId", SdkSession.getInstance().getKeGameId());
        everyPostMap.put("channelId", SdkSession.getInstance().initParameter.channelId);
        everyPostMap.put("idfa", "");
        everyPostMap.put("imei", ToolUtils.getImei(getApplication()));
        everyPostMap.put("oaid", SdkSession.getInstance().getOaid());
        everyPostMap.put("android", ToolUtils.getAndroidId(getApplication()));
        everyPostMap.put("deviceId", SdkSession.getInstance().getRegisterUuid());
        everyPostMap.put("deviceName", Build.MANUFACTURER);
        everyPostMap.put("deviceType", Build.MODEL);
        everyPostMap.put("androidVersion", ToolUtils.getSystemVersion() + "(" + ToolUtils.getSystemApiLevel() + ")");
        everyPostMap.put("iosVersion", "");
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        // The data passes headers → params. The cookie map stays empty, so configure receives
        // every login field in its params argument.
        headers.putAll(everyPostMap);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);

        HttpRequest request = new HttpRequest();

        request.configure(
                params,
                cookieParams,
                null, null, null,
                0,
                0,
                true);
        PhoneLoginCallback callback = new PhoneLoginCallback(nogCallbackListener);
        request.send(HttpMethod.POST, "/api/phoneLogin", callback);
    }

    @Override
    public void accountRegister(String account, String password, String rePassword, NOGCallbackListener<UserInfo> nogCallbackListener) {
        //1.清空缓存
        // 2.收集设备信息
        // 3.发起网络请求
        SdkSession.getInstance().clearUserInfo();
        // Any of the three being empty produces the single message "账号密码不能为空" (account and
        // password cannot be empty) before the finer rules run.
        if (TextUtils.isEmpty(account) ||
                TextUtils.isEmpty(password) ||
                TextUtils.isEmpty(rePassword)) {
            String tip = "账号密码不能为空";
            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, tip, null);
            return;
        }
        /**
         * 注册账号校验
         */
        String tip;
        // 1.长度为6-20字符   √
        if (ToolUtils.isValidLength(account)) {
            // 2.不能包含空格   √
            if (!account.contains(" ")) {
                // 3.不能以数字开头  √
                if (!ToolUtils.startsWithDigit(account)) {
                    // 4.只能填写字母与数字  √
                    if (account.matches("^[a-zA-Z][a-zA-Z0-9]{5,19}$")) {
                        // 结束  √
                        tip = "账号校验通过";
                    } else {
                        tip = "只能填写字母与数字";
                    }
                } else {
                    tip = "首字母不能是数字";
                }
            } else {
                tip = "不能包含空格";
            }
        } else {
            tip = "长度为6-20个字符";
        }
        // The password is checked only after the account passes, using the same length and
        // no-space rules as checkPassword. A failed account check reports its tip and returns.
        if ("账号校验通过".equals(tip)) {
            //校验密码
            if (ToolUtils.isValidLength(password)) {
                if (!password.contains(" ")) {
                    tip = "密码校验通过";
                } else {
                    tip = "不能包含空格";
                }
            } else {
                tip = "长度为6-20个字符";
            }
        } else {
            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, tip, null);
            return;
        }
        // The confirmation is compared as plain text, before either value is hashed. Passing this
        // compare leaves tip at "密码校验通过", so only a mismatch reaches the next branch.
        if ("密码校验通过".equals(tip)) {
            if (!password.equals(rePassword)) {
                tip = "两次密码需一致";
            }
        } else {
            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, tip, null);
            return;
        }
        // Turns the mismatch text into an error callback. This is the last check before the
        // request is built.
        if ("两次密码需一致".equals(tip)) {
            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_ERROR, tip, null);
            return;
        }

        HashMap<String, Object> everyPostMap = new HashMap<>();
        // Both values are hashed separately, so the server receives confirmPassword as well and
        // can compare the two hashes itself.
        everyPostMap.put("password", ToolUtils.hashPassword(password));
        everyPostMap.put("confirmPassword", ToolUtils.hashPassword(rePassword));
        everyPostMap.put("username", account);
        everyPostMap.put("gameId", SdkSession.getInstance().getKeGameId());
        everyPostMap.put("channelId", SdkSession.getInstance().initParameter.channelId);
        everyPostMap.put("idfa", "");
        everyPostMap.put("imei", ToolUtils.getImei(getApplication()));
        everyPostMap.put("oaid", SdkSession.getInstance().getOaid());
        everyPostMap.put("android", ToolUtils.getAndroidId(getApplication()));
        everyPostMap.put("deviceId", SdkSession.getInstance().getRegisterUuid());
        everyPostMap.put("deviceName", Build.MANUFACTURER);
        everyPostMap.put("deviceType", Build.MODEL);
        everyPostMap.put("androidVersion", ToolUtils.getSystemVersion() + "(" + ToolUtils.getSystemApiLevel() + ")");
        everyPostMap.put("iosVersion", "");

        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        DeviceRegisterCallback callback = new DeviceRegisterCallback(nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/deviceRegister", callback);
    }

    @Override
    public void bindPhoneCode(String captchaCode, String phone, NOGCallbackListener<UserInfo> nogCallbackListener) {
        // Only the captcha is required. The phone goes to ToolUtils.encrypt as given, without an
        // emptiness check.
        if (TextUtils.isEmpty(captchaCode)) {
            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "请输入验证码", null);
            return;
        }
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("captcha", captchaCode);
        everyPostMap.put("phone", ToolUtils.encrypt(phone));
        everyPostMap.put("gameId", SdkSession.getInstance().getKeGameId());
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        BindPhoneCallback callback = new BindPhoneCallback(nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/bindPhone", callback);
    }

    @Override
    public void childGameLogin(int childGameId, NOGCallbackListener<UserInfo> nogCallbackListener) {

        // Logs into a child game using the current session's token, uid and unique code. No login
        // guard runs first, so the session values are sent whatever they are.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("channelId", SdkSession.getInstance().initParameter.channelId);
        // The caller's childGameId becomes gameId, and this SDK's own game id is sent as
        // parentGameId.
        everyPostMap.put("gameId", childGameId);//子游戏id
        everyPostMap.put("parentGameId", SdkSession.getInstance().getKeGameId());//母游戏id
        everyPostMap.put("token", SdkSession.getInstance().getAccessToken());
        everyPostMap.put("uid", SdkSession.getInstance().getUid());
        everyPostMap.put("uniqueCode", SdkSession.getInstance().getUniqueCode());//唯一标识
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        SubGameLoginCallback callback = new SubGameLoginCallback(nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/gameLogin", callback);
    }

    @Override
    public void getUserRegisterInfo(String uid, NOGCallbackListener<String> nogCallbackListener) {
        // The uid is placed under the key "phone" in params and also appended to the path. For
        // example, uid "123" requests /api/getUserRegisterInfo/123.
        WeakHashMap<String, Object> h = new WeakHashMap<>();
        WeakHashMap<String, Object> c = new WeakHashMap<>();
        h.put("phone", uid);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(h);
        WeakHashMap<String, Object> body = new WeakHashMap<>();
        body.putAll(c);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                body,
                null, null, null,
                0,
                0,
                true);
        String url = "/api/getUserRegisterInfo/" + uid;
        UserRegisterInfoCallback callback = new UserRegisterInfoCallback(nogCallbackListener);
        request.send(HttpMethod.GET, url, callback);
    }

    @Override
    public void goVerification(AppCompatActivity appCompatActivity, NOGCallbackListener<VerifieBean> nogCallbackListener) {
        // A null activity returns without calling the listener, so the caller gets no callback at
        // all.
        if (appCompatActivity == null) {
            return;
        }
        // Per the messages, status 1 means verified and underage and status 2 means verified
        // adult. Each reports at once with null data. Any other value counts as not verified and
        // shows the prompt.
        int isVerify = SdkSession.getInstance().getVerifyStatus();
        if (isVerify == 1 || isVerify == 2) {
            if (isVerify == 1) {
                nogCallbackListener.callback(
                        NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE,
                        "已实名认证-用户未成年",
                        null
                );
            } else if (isVerify == 2) {
                nogCallbackListener.callback(
                        NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS,
                        "已实名认证-用户成年",
                        null
                );
            } else {
                return;
            }
            return;
        }
        // A single-button prompt ("去认证", go verify) says that unverified play is limited to 60
        // minutes. Only sure() leads on to the real-name dialog with the same listener.
        PromptDialog.getInstance().setTitle("防沉迷提醒").setBtnText("去认证", "")
                .setContent("当前没有实名认证,只能体验60分钟")
                .setDialogType(PromptDialog.DialogType.SINGLE).setPromptCallback(new PromptCallback() {
            @Override
            public void sure() {
                startRealNameVerify(appCompatActivity, nogCallbackListener);
            }
        }).showAllowingStateLoss(appCompatActivity.getSupportFragmentManager(), "");
    }


    @Override
    public void verification(AppCompatActivity appCompatActivity, NOGCallbackListener<VerifieBean> nogCallbackListener) {
        if (appCompatActivity == null) {
            return;
        }
        int isVerify = SdkSession.getInstance().getVerifyStatus();
        // Same status shortcut as goVerification. Here an unverified user goes straight to the
        // real-name dialog with no warning prompt.
        if (isVerify == 1 || isVerify == 2) {
            if (isVerify == 1) {
                nogCallbackListener.callback(
                        NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE,
                        "已实名认证-用户未成年",
                        null
                );
            } else if (isVerify == 2) {
                nogCallbackListener.callback(
                        NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS,
                        "已实名认证-用户成年",
                        null
                );
            } else {
                return;
            }
            return;
        }
        // DetailFragment carries the caller's listener and activity and is registered as the
        // dialog's callback. The same three steps make up startRealNameVerify.
        DetailFragment df = new DetailFragment(nogCallbackListener, appCompatActivity);
        BaseDialog dialog = new RealNameDialog();
        dialog.addLsCallbackListener(df);
        dialog.showAllowingStateLoss(appCompatActivity.getSupportFragmentManager(), "");
    }

    @Override
    public void noUiverification(String idCard, String name, NOGCallbackListener<VerifieBean> nogCallbackListener) {
        // Verification without a dialog: the ID number and name are encrypted before signing, and
        // uid and game id come from the session. Inputs are not checked for emptiness here.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("idCard", ToolUtils.encrypt(idCard));
        everyPostMap.put("realName", ToolUtils.encrypt(name));
        everyPostMap.put("uid", SdkSession.getInstance().getUid());
        everyPostMap.put("gameId", SdkSession.getInstance().getKeGameId());
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        IdCardVerifyCallback callback = new IdCardVerifyCallback(nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/verifyIdCard", callback);
    }

    @Override
    public String checkPassword(String password) {
        //长度为6-20个字符
        String tip;
        // 1.长度为6-20字符   √
        if (ToolUtils.isValidLength(password)) {
            // 2.不能包含空格   √
            if (!password.contains(" ")) {
                // 结束  √
                tip = "密码校验通过";
            } else {
                tip = "不能包含空格";
            }
        } else {
            tip = "长度为6-20个字符";
        }
        return tip;
    }

    @Override
    public String checkAccount(String account) {
        /**
         * 注册账号校验
         */
        String tip;
        // 1.长度为6-20字符   √
        if (ToolUtils.isValidLength(account)) {
            // 2.不能包含空格   √
            if (!account.contains(" ")) {
                // 3.不能以数字开头  √
                if (!ToolUtils.startsWithDigit(account)) {
                    // 4.只能填写字母与数字  √
                    if (account.matches("^[a-zA-Z][a-zA-Z0-9]{5,19}$")) {
                        // 结束  √
                        tip = "账号校验通过";
                    } else {
                        tip = "只能填写字母与数字";
                    }
                } else {
                    tip = "首字母不能是数字";
                }
            } else {
                tip = "不能包含空格";
            }
        } else {
            tip = "长度为6-20个字符";
        }
        return tip;
    }

    @Override
    public void logout(NOGCallbackListener<String> nogCallbackListener) {
        // Logout is local only: the session is cleared and success is reported at once with no
        // request. The listener must be non-null.
        SdkSession.getInstance().clearUserInfo();
        nogCallbackListener.callback(NOGEnumerate.NOG_SDK_LOGOUT_SUCCESS, "登出成功", "登出成功");
    }

    // 支付结果通知: 成功或未完成时发送对应广播, 其他结果不处理
    @Override
    public void payNotice(boolean isWxOrAli, int result, String info) {
        Intent intent = null;
        // When the flag is true, result 0 means success and -2 means undone. When it is false,
        // 9000 and 6001 play those roles. For example, false, 9000 and "A1" broadcast
        // RECHARGE_SUCCESS_VIEW with order_status_oid "A1". Any other code sends nothing.
        if (isWxOrAli) {
            switch (result) {
                case 0:
                    //UI处理   成功  info  使用的 订单的 oid
                    intent = new Intent("RECHARGE_SUCCESS_VIEW");
                    intent.putExtra("order_status_oid", info);
                    break;
                case -2:
                    //当前状态 未完成
                    if (null != application) {
                        intent = new Intent("UNDONE_RECHARGE_VIEW");
                    }
                    break;
            }
        } else {
            switch (result) {
                case 9000:
                    //UI处理   成功  info  使用的 订单的 oid
                    intent = new Intent("RECHARGE_SUCCESS_VIEW");
                    intent.putExtra("order_status_oid", info);
                    break;
                case 6001:
                    //当前状态 未完成
                    if (null != application) {
                        intent = new Intent("UNDONE_RECHARGE_VIEW");
                    }
                    break;
            }
        }
        // Null covers both unmatched result codes and the undone case without an Application. The
        // broadcast carries only an action, so it reaches receivers registered for that action
        // string.
        if (intent == null) {
            return;
        }
        /// 发送广播
        application.sendBroadcast(intent);
    }


    @Override
    public void recharge(AppCompatActivity appCompatActivity, RechargeInfo rechargeInfo, NOGCallbackListener<ProductInfo> nogCallbackListener) {
        /**
         * 首先 发起网络请求
         * 得出配置
         */
        if (appCompatActivity == null || rechargeInfo == null) {
            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "activity or RechargeInfo is null", null);
            return;
        }
        // Amounts of 0 or less are rejected before any request, and so is an empty subject. The
        // listener must be non-null for these early rejections.
        if (rechargeInfo.orderFee <= 0) {
            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "充值金额不能小于等于0", null);
            return;
        }
        if (TextUtils.isEmpty(rechargeInfo.subject)) {
            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, "subject 不能为null", null);
            return;
        }
        // The activity becomes the loading manager's context before message 1 is queued for 500 ms
        // later, so the handler sees the right context when that message runs.
        LoadingManager loadingManager = LoadingManager.getInstance();
        loadingManager.context = appCompatActivity;
        loadingManager.handler.sendEmptyMessageDelayed(1, 500L);


        WeakHashMap<String, Object> h = new WeakHashMap<>();
        WeakHashMap<String, Object> c = new WeakHashMap<>();
        h.put("gid",
                SdkSession
                        .getInstance()
                        .getKeGameId());
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(h);
        WeakHashMap<String, Object> body = new WeakHashMap<>();
        body.putAll(c);
        HttpRequest request = new HttpRequest();

        request.configure(
                params,
                body,
                null, null, null,
                0,
                0,
                true);
        // The game id is sent both as the gid param and at the end of the path of this pay-config
        // request.
        String url = "/api/config/getPayConfigByGameId/" + SdkSession.getInstance().getKeGameId();


        ApiCallback<PayConfig> callback = new ApiCallback<PayConfig>() {
            @Override
            public void onSuccess(PayConfig payConfig, int i, String s) {
                // A null config stops the flow with an error. A non-null one is stored in the
                // session before the minor, real-name and phone flags are read.
                PayConfig config = (PayConfig) payConfig;
                // 处理  PayConfigBean
                if (config == null) {
                    if (null != nogCallbackListener)
                        nogCallbackListener.callback(
                                NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT,
                                "PayConfigBean 数据为null",
                                null
                        );
                    return;
                }
                SdkSession.getInstance().status = config;
                boolean isMinor = SdkSession.getInstance().isMinor();
                boolean isRealVerify = SdkSession.getInstance().isRealNameRequired();
                boolean isPhoneBind = SdkSession.getInstance().isPhoneBound() ||
                        SdkSession.getInstance().isAccountActive();
                //判断是否 满足 充值
                if (!isPhoneBind && !isMinor && !isRealVerify) {
                    if (null != nogCallbackListener)
                        nogCallbackListener.callback(
                                NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT,
                                "请配置充值方式",
                                null
                        );
                } else {
                    // unAuth == 1 skips the verification gate. Otherwise only verify status 1 or 2
                    // may continue to the recharge dialog.
                    if (config.unAuth != 1) {
                        int isVerify = SdkSession.getInstance().getVerifyStatus();
                        if (isVerify != 1 && isVerify != 2) {
                            // 未实名 跳转实名 界面
                            Toast.makeText(appCompatActivity, "实名之后才能充值", Toast.LENGTH_LONG).show();
                            // The verification listener is given this anonymous pay-config
                            // callback, not the caller's listener. The method returns here, so the
                            // recharge dialog is not shown on this path.
                            startRealNameVerify(appCompatActivity, new RechargeVerifyListener(this));
                            return;
                        }
                    }
                    startRecharge(appCompatActivity, rechargeInfo, nogCallbackListener);
                }
            }


            @Override
            public void onFailure(int i, String s, String s1) {
                // Network failure and thrown errors both reach the caller as
                // NOG_SDK_RECHARGE_INFO_PROMPT with the message text, and only when a listener was
                // supplied.
                if (null != nogCallbackListener)
                    nogCallbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, s + "", null);
            }

            @Override
            public void onError(Throwable throwable) {
                if (null != nogCallbackListener)
                    nogCallbackListener.callback(NOGEnumerate.NOG_SDK_RECHARGE_INFO_PROMPT, throwable.toString() + "", null);
            }
        };
        request.send(HttpMethod.GET, url, callback);
    }

    private void startRecharge(AppCompatActivity appCompatActivity, RechargeInfo payInfo, NOGCallbackListener callback) {
        // The dialog receives the recharge info. RechargeCallback wraps the caller's listener and
        // is registered on the dialog before it is shown.
        BaseDialog dialog = new RechargeCenterDialog(payInfo);
        dialog.addLsCallbackListener(new RechargeCallback(callback));
        dialog.showAllowingStateLoss(appCompatActivity.getSupportFragmentManager(), "");
    }

    // 发起实名认证
    private void startRealNameVerify(AppCompatActivity appCompatActivity, NOGCallbackListener nogCallbackListener) {
        // Same dialog setup as verification(). The listener can be the caller's or the recharge
        // flow's RechargeVerifyListener.
        DetailFragment df = new DetailFragment(nogCallbackListener, appCompatActivity);
        BaseDialog dialog = new RealNameDialog();
        dialog.addLsCallbackListener(df);
        dialog.showAllowingStateLoss(appCompatActivity.getSupportFragmentManager(), "");
    }

    @Override
    public void appDownload(AppCompatActivity appCompatActivity, String downloadUrl, String fileName, String fileHash, DownloadListener downloadListener) {
        String path = "";
        // Without both a listener and an activity nothing happens and no callback fires.
        if (downloadListener != null && appCompatActivity != null) {
            String baseUrl = "";
            String urlError = "";
            try {
                URL url = new URL(downloadUrl);
                baseUrl = url.getProtocol() + "://" + url.getAuthority() + "/";
                path = url.getFile();
            } catch (MalformedURLException e) {
                ToolUtils.log("try异常:  " + e.toString());
                // A malformed URL leaves baseUrl empty and stores the exception text. That text is
                // reported only after the cached-file check below.
                urlError = e.toString();
            }
            WeakHashMap<String, Object> h = new WeakHashMap<>();
            WeakHashMap<String, Object> c = new WeakHashMap<>();
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.putAll(h);
            WeakHashMap<String, Object> body = new WeakHashMap<>();
            body.putAll(c);
            HttpRequest request = new HttpRequest();
            // The host root goes into the fifth argument, so the relative path given to
            // downloadFile resolves against that host.
            request.configure(
                    params,
                    body,
                    null, null, baseUrl,
                    0,
                    0,
                    true);
            // 下载完成且校验一致后自动安装
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onCompleted(String filePath) {
                    // A hash computation that throws leaves hashMatches false, so it is treated
                    // like a mismatch. Either way the file is deleted and onError reports "文件校验失败"
                    // (file verification failed).
                    File downloaded = new File(filePath);
                    boolean hashMatches = false;
                    try {
                        hashMatches = FileHashUtil.getHash(downloaded).equals(fileHash);
                    } catch (Exception e) {
                        ToolUtils.log("try异常:  " + e.toString());
                    }
                    if (!hashMatches) {
                        downloaded.delete();
                        downloadListener.onError("文件校验失败");
                        return;
                    }
                    // The caller hears onCompleted before installApk runs with checkOnly false. On
                    // API 26+ without the install permission, this opens the unknown-sources
                    // settings instead of installing.
                    downloadListener.onCompleted(filePath);
                    installApk(appCompatActivity, filePath, false);
                }

                @Override
                public void onError(String msg) {
                    downloadListener.onError(msg);
                }

                @Override
                public void onProgress(float progress) {
                    downloadListener.onProgress(progress);
                }

                @Override
                public void onStart() {
                    downloadListener.onStart();
                }
            };
            // onStart fires before the cache check, so a reused file still produces onStart
            // followed by onCompleted.
            downloadListener.onStart();
            // Files are kept under the app's internal files directory in "download", keyed by
            // fileName. A later call with the same name looks at the same file.
            String dirPath = NumberOneGameSDK.defaultSDK().getApplication().getFilesDir().getAbsolutePath() + "/download";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File apkFile = new File(dir.getAbsolutePath(), fileName);
            if (apkFile.exists()) {
                // 已下载且校验一致则直接使用
                try {
                    // A matching cached file skips the network. The wrapper hashes it again before
                    // install. A mismatch or a hash error falls through to a fresh download.
                    if (FileHashUtil.getHash(apkFile).equals(fileHash)) {
                        listener.onCompleted(apkFile.getAbsolutePath());
                        return;
                    }
                } catch (Exception e) {
                    ToolUtils.log("try异常:  " + e.toString());
                }
            }
            // Reached only when no usable cached file exists. A malformed URL then fails with the
            // stored exception text.
            if (baseUrl.isEmpty()) {
                listener.onError(urlError);
                return;
            }
            // DownloadCallback receives the request, the hash-checking wrapper and the target
            // file, so every completion goes through the hash check above.
            request.createService().downloadFile(path).enqueue(new DownloadCallback(request, listener, apkFile));
        }
    }

    /**
     * checkOnly changes one case: on API 26+ without permission to install packages, it returns
     * quietly instead of opening the settings screen.
     */
    public final void installApk(AppCompatActivity activity, String filePath, boolean checkOnly) {
        File file = new File(filePath);
        // A missing file returns silently, with no callback and no intent.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        int sdkInt = Build.VERSION.SDK_INT;
        // Three cases: below 24 a file URI is used; 24 and 25 use FileProvider without a
        // permission check; 26 and up check canRequestPackageInstalls first.
        if (sdkInt >= 24) {
            if (sdkInt >= 26) {
                boolean canRequestPackageInstalls = activity.getPackageManager().canRequestPackageInstalls();
                if (checkOnly && !canRequestPackageInstalls) {
                    return;
                }
                if (!canRequestPackageInstalls) {
                    // 请求安装未知来源应用权限
                    Uri uri = Uri.parse("package:" + ToolUtils.getPackageName());
                    // The settings screen opens with request code 9999 for this package. The
                    // install is not retried here, so the result has to be handled by the
                    // activity.
                    activity.startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri),
                            9999);
                    return;
                }
            }
            // The authority must equal a FileProvider declared in the manifest as package name +
            // ".fileProvider", otherwise getUriForFile throws IllegalArgumentException.
            Uri uriForFile = FileProvider.getUriForFile(activity, ToolUtils.getPackageName() + ".fileProvider", file);
            // setFlags replaces every flag, so it must
            // come before addFlags. The other order would wipe the read grant added on the next
            // line.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without it the package installer cannot
            // open the content URI and the install fails.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }


    @Override
    public void checkInstall(AppCompatActivity appCompatActivity, String fileAbsolutePath) {
        if (appCompatActivity == null) {
            return;
        }
        // Runs the install with checkOnly set, so a missing install permission on API 26+ ends the
        // call without opening settings.
        installApk(appCompatActivity, fileAbsolutePath, true);
    }

    @Override
    public void openFloat(AppCompatActivity appCompatActivity) {
        if (appCompatActivity == null) {
            return;
        }
        // The inflated menu view, its menu row and a FloatView sized from 106 dp converted for
        // this activity's density are wired together. The new FloatView replaces the manager's
        // reference.
        PopupManager popupManager = PopupManager.getInstance();
        View view = View.inflate(appCompatActivity, R.layout.nog_sdk_float_view, null);
        LinearLayout menuLayout = view.findViewById(R.id.ll_menu);
        popupManager.floatView = new FloatView(appCompatActivity, ToolUtils.dp2px(appCompatActivity, 106.0F));
        // The move listener receives the manager, activity, whole view and menu layout. The
        // account-info and recharge-record rows get their own click listeners.
        popupManager.floatView.setOnMoveListener(new AdSlotConfig(popupManager, appCompatActivity, view, menuLayout));
        view.findViewById(R.id.ll_custom_account_info).setOnClickListener(new ShowTipClickListener(popupManager, appCompatActivity));
        view.findViewById(R.id.ll_custom_recharge_record).setOnClickListener(new ShowDialogClickListener(popupManager, appCompatActivity));
    }


    @Override
    public void closeFloat() {
        // Removal errors are logged and swallowed. The manager's view reference and its static
        // attached activity are cleared either way, so a later openFloat starts from empty state.
        PopupManager popupManager = PopupManager.getInstance();
        FloatView floatView = popupManager.floatView;
        if (floatView != null) {
            try {
                // Pending messages are cleared before the view is removed from the window, and the
                // window manager reference is dropped afterwards.
                floatView.clearPendingMessages();
                floatView.windowManager.removeView(floatView);
                floatView.windowManager = null;
            } catch (Exception e) {
                ToolUtils.log("try异常:  " + e.toString());
            }
        }
        popupManager.floatView = null;
        PopupManager.attachedActivity = null;
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Only an open float view is refreshed when the configuration changes. Without one this
        // does nothing.
        FloatView floatView = PopupManager.getInstance().floatView;
        if (floatView != null) {
            floatView.refreshLayout(true);
        }
    }

    @Override
    public void getRankingList(int gid, int type, int page, int rows, NOGCallbackListener<String> nogCallbackListener) {
        // Ranking query from caller values alone. No session data is added, unlike filterConifg or
        // saveDataArchive.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("gid", gid);
        everyPostMap.put("type", type);
        everyPostMap.put("page", page);
        everyPostMap.put("rows", rows);
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        RankFetchCallback callback = new RankFetchCallback(nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/rankingList/rankingList", callback);
    }

    @Override
    public void addRankingList(int gid, int type, int score, int uid, String name, String avatar, int isCover, NOGCallbackListener<String> nogCallbackListener) {
        // The uid, name and avatar come from the caller, not the session. isCover is passed
        // through unchanged.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("gid", gid);
        everyPostMap.put("type", type);
        everyPostMap.put("score", score);
        everyPostMap.put("uid", uid);
        everyPostMap.put("name", name);
        everyPostMap.put("avatar", avatar);
        everyPostMap.put("isCover", isCover);
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        AddRankCallback callback = new AddRankCallback(nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/rankingList/rankingSave", callback);
    }

    @Override
    public void getRank(int gid, int uid, int type, NOGCallbackListener<String> nogCallbackListener) {
        // Looks up one user's rank with the caller's gid, uid and type. Signing and the empty
        // params follow the shared pattern.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("gid", gid);
        everyPostMap.put("uid", uid);
        everyPostMap.put("type", type);
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        PersonalRankCallback callback = new PersonalRankCallback(nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/rankingList/getRank", callback);
    }

    @Override
    public void computeEventUpload(ComputeEvent computeEvent, NOGCallbackListener<String> nogCallbackListener) {
        // Login guard: uid must be positive and the token non-empty, else the listener gets
        // "查看是否已登录" (check whether logged in) with "" as data, not null.
        boolean isLoginStatus = SdkSession.getInstance().getUid() > 0;
        boolean isToken = !TextUtils.isEmpty(SdkSession.getInstance().getAccessToken());
        if (!isLoginStatus || !isToken) {
            //未登录
            nogCallbackListener.callback(
                    NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
                    "查看是否已登录",
                    ""
            );
            return;
        }
        try {
            // The event is serialized with ToolUtils.toJson. uid, channelId and version are then
            // put on top, and JSONObject.put replaces any same-named key the event already had.
            JSONObject json = new JSONObject(ToolUtils.toJson(computeEvent));
            json.put("uid", SdkSession.getInstance().getUid());
            json.put("channelId", SdkSession.getInstance().initParameter.channelId);
            json.put("version", ToolUtils.getSystemVersion());
            WeakHashMap<String, Object> h = new WeakHashMap<>();
            WeakHashMap<String, Object> c = new WeakHashMap<>();
            // The event body goes out as plain JSON without buildSignedBody, unlike the account
            // and config requests.
            String s = json.toString();
            RequestBody rawString = RequestBody.create(MediaType.
                    parse("application/json;charset=UTF-8"), s);

            WeakHashMap<String, Object> params = new WeakHashMap<>();
            WeakHashMap<String, Object> body = new WeakHashMap<>();
            params.putAll(h);
            body.putAll(c);
            HttpRequest request = new HttpRequest();
            request.configure(
                    params,
                    body,
                    rawString, null, null,
                    0,
                    0,
                    true);
            CalcEventUploadCallback calcEventUploadCallback = new CalcEventUploadCallback(nogCallbackListener);
            request.send(HttpMethod.POST_RAW, "/api/event/e1", calcEventUploadCallback);
        } catch (JSONException jsonException) {
            ToolUtils.log("try异常:  " + jsonException.toString());
        }
    }

    @Override
    public void nonComputeEventUpload(NonComputeEvent nonComputeEvent, NOGCallbackListener<String> nogCallbackListener) {
        // Same guard and body enrichment as computeEventUpload. Only the endpoint (e0) and the
        // callback class differ.
        boolean isLoginStatus = SdkSession.getInstance().getUid() > 0;
        boolean isToken = !TextUtils.isEmpty(SdkSession.getInstance().getAccessToken());
        if (!isLoginStatus || !isToken) {
            //未登录
            nogCallbackListener.callback(
                    NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
                    "查看是否已登录",
                    ""
            );
            return;
        }
        try {
            JSONObject json = new JSONObject(ToolUtils.toJson(nonComputeEvent));
            json.put("uid", SdkSession.getInstance().getUid());
            json.put("channelId", SdkSession.getInstance().initParameter.channelId);
            json.put("version", ToolUtils.getSystemVersion());
            WeakHashMap<String, Object> h = new WeakHashMap<>();
            WeakHashMap<String, Object> c = new WeakHashMap<>();
            String s = json.toString();
            RequestBody rawString = RequestBody.create(MediaType.
                    parse("application/json;charset=UTF-8"), s);

            WeakHashMap<String, Object> params = new WeakHashMap<>();
            WeakHashMap<String, Object> body = new WeakHashMap<>();
            params.putAll(h);
            body.putAll(c);
            HttpRequest request = new HttpRequest();
            request.configure(
                    params,
                    body,
                    rawString, null, null,
                    0,
                    0,
                    true);
            NonCalcEventUploadCallback nonComputeEventUploadCallback = new NonCalcEventUploadCallback(nogCallbackListener);
            request.send(HttpMethod.POST_RAW, "/api/event/e0", nonComputeEventUploadCallback);
        } catch (JSONException jsonException) {
            ToolUtils.log("try异常:  " + jsonException.toString());
        }
    }

    @Override
    public void batchComputeEventUpload(BatchComputeEvent batchComputeEvent, NOGCallbackListener<String> nogCallbackListener) {
        // The batch variants reject a null event and null-check the listener before each callback,
        // so a null listener is tolerated here.
        if (batchComputeEvent == null) {
            if (nogCallbackListener != null) {
                nogCallbackListener.callback(
                        NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
                        "批量计算型事件上传失败: BatchComputeEvent is null",
                        ""
                );
            }
            return;
        }
        boolean isLoginStatus = SdkSession.getInstance().getUid() > 0;
        boolean isToken = !TextUtils.isEmpty(SdkSession.getInstance().getAccessToken());
        if (!isLoginStatus || !isToken) {
            if (nogCallbackListener != null) {
                nogCallbackListener.callback(
                        NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
                        "查看是否已登录",
                        ""
                );
            }
            return;
        }
        try {
            // Enriched exactly like the single events. A batch whose JSON already has uid,
            // channelId or version gets those values overwritten.
            JSONObject json = new JSONObject(ToolUtils.toJson(batchComputeEvent));
            json.put("uid", SdkSession.getInstance().getUid());
            json.put("channelId", SdkSession.getInstance().initParameter.channelId);
            json.put("version", ToolUtils.getSystemVersion());
            WeakHashMap<String, Object> h = new WeakHashMap<>();
            WeakHashMap<String, Object> c = new WeakHashMap<>();
            String s = json.toString();
            RequestBody rawString = RequestBody.create(MediaType.
                    parse("application/json;charset=UTF-8"), s);

            WeakHashMap<String, Object> params = new WeakHashMap<>();
            WeakHashMap<String, Object> body = new WeakHashMap<>();
            params.putAll(h);
            body.putAll(c);
            HttpRequest request = new HttpRequest();
            request.configure(
                    params,
                    body,
                    rawString, null, null,
                    0,
                    0,
                    true);
            BatchEventUploadCallback batchEventUploadCallback = new BatchEventUploadCallback(nogCallbackListener);
            request.send(HttpMethod.POST_RAW, "/api/event/batch/e1", batchEventUploadCallback);
        } catch (JSONException jsonException) {
            ToolUtils.log("try异常:  " + jsonException.toString());
        }
    }

    @Override
    public void batchNonComputeEventUpload(BatchNonComputeEvent batchNonComputeEvent, NOGCallbackListener<String> nogCallbackListener) {
        // Same null and login rules as batchComputeEventUpload, sending to the batch e0 endpoint.
        if (batchNonComputeEvent == null) {
            if (nogCallbackListener != null) {
                nogCallbackListener.callback(
                        NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
                        "批量非计算型事件上传失败 : BatchNonComputeEvent is null",
                        ""
                );
            }
            return;
        }
        boolean isLoginStatus = SdkSession.getInstance().getUid() > 0;
        boolean isToken = !TextUtils.isEmpty(SdkSession.getInstance().getAccessToken());
        if (!isLoginStatus || !isToken) {
            if (nogCallbackListener != null) {
                nogCallbackListener.callback(
                        NOGEnumerate.NOG_SDK_API_REQUEST_ERROR,
                        "查看是否已登录",
                        ""
                );
            }
            return;
        }
        try {
            // A JSON failure here is also only logged, with no callback to the listener.
            JSONObject json = new JSONObject(ToolUtils.toJson(batchNonComputeEvent));
            json.put("uid", SdkSession.getInstance().getUid());
            json.put("channelId", SdkSession.getInstance().initParameter.channelId);
            json.put("version", ToolUtils.getSystemVersion());
            WeakHashMap<String, Object> h = new WeakHashMap<>();
            WeakHashMap<String, Object> c = new WeakHashMap<>();
            String s = json.toString();
            RequestBody rawString = RequestBody.create(MediaType.
                    parse("application/json;charset=UTF-8"), s);

            WeakHashMap<String, Object> params = new WeakHashMap<>();
            WeakHashMap<String, Object> body = new WeakHashMap<>();
            params.putAll(h);
            body.putAll(c);
            HttpRequest request = new HttpRequest();
            request.configure(
                    params,
                    body,
                    rawString, null, null,
                    0,
                    0,
                    true);
            BatchNonComputeEventUploadCallback batchNonComputeEventUploadCallback = new BatchNonComputeEventUploadCallback(nogCallbackListener);
            request.send(HttpMethod.POST_RAW, "/api/event/batch/e0", batchNonComputeEventUploadCallback);
        } catch (JSONException jsonException) {
            ToolUtils.log("try异常:  " + jsonException.toString());
        }
    }

    @Override
    public void filterConifg(int gameId, String tableId, String gameList, String defaultVal, NOGCallbackListener<String> nogCallbackListener) {
        // The caller's gameList is sent under "filter" and defaultVal under "default_filter". The
        // session uid is added.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("gameId", gameId);
        everyPostMap.put("tableId", tableId);
        everyPostMap.put("filter", gameList);
        everyPostMap.put("default_filter", defaultVal);
        everyPostMap.put("uid", SdkSession.getInstance().getUid());
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        FilterConfigCallback callback = new FilterConfigCallback(nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/config/getFilterConfigByGameIdAndTable", callback);
    }

    @Override
    public void overallSituationConfig(List<Object> list, int gameId, NOGCallbackListener<String> nogCallbackListener) {
        List<Object> fieldList;
        // A null list becomes an empty one, so the params always hold a fieldNames entry.
        if (list == null) {
            fieldList = new ArrayList<>();
        } else fieldList = list;

        WeakHashMap<String, Object> h = new WeakHashMap<>();
        WeakHashMap<String, Object> c = new WeakHashMap<>();
        h.put("fieldNames", fieldList);
        h.put("gameId", gameId);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(h);
        WeakHashMap<String, Object> body = new WeakHashMap<>();
        body.putAll(c);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                body,
                null, null, null,
                0,
                0,
                true);
        GlobalConfigCallback callback = new GlobalConfigCallback(nogCallbackListener);
        request.send(HttpMethod.GET, "/api/config", callback);

    }

    @Override
    public void universalConifg(int gameId, String tableId, NOGCallbackListener<String> nogCallbackListener) {
        // Same shape as filterConifg without the filter fields, aimed at the currency-config
        // endpoint.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("gameId", gameId);
        everyPostMap.put("tableId", tableId);
        everyPostMap.put("uid", SdkSession.getInstance().getUid());
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        UniversalConfigCallback callback = new UniversalConfigCallback(nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/config/getCurrencyConfigByGameIdAndTable", callback);
    }

    @Override
    public void bindPhone(AppCompatActivity appCompatActivity) {
        if (appCompatActivity == null) {
            return;
        }
        // A phone already in the session is reported through the unified listener with the number
        // under "sdkPhone". If that listener is null, the bind dialog opens even though a phone is
        // already stored.
        if (!TextUtils.isEmpty(SdkSession.getInstance().getPhone()) && null != unifiedListener) {
            //应该回调 告知已经绑定了手机

            HashMap<String, Object> map = new HashMap<>();
            map.put("sdkPhone", SdkSession.getInstance().getPhone());
            unifiedListener.callback(
                    NOGEnumerate.NOG_SDK_BIND_PHONE,
                    "该账号手机号已经绑定过",
                    map
            );
            return;
        }
        // The bind dialog is shown with no callback listener, so this method reports nothing when
        // binding completes.
        BaseDialog db = new BindPhoneDialog();
        db.showAllowingStateLoss(appCompatActivity.getSupportFragmentManager(), "");
    }

    @Override
    public void saveDataArchive(int gameId, String dataId, String dataText, NOGCallbackListener<String> nogCallbackListener) {
        // The archive text is saved with the caller's game id under "gid" and the session uid.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("dataId", dataId);
        everyPostMap.put("dataText", dataText);
        everyPostMap.put("gid", gameId);
        everyPostMap.put("uid", SdkSession.getInstance().getUid());
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        SaveArchiveCallback callback = new SaveArchiveCallback(nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/dataArchiving/addOrUpdateDataArchiving", callback);
    }

    @Override
    public void readDataArchive(int gameId, String dataId, NOGCallbackListener<String> nogCallbackListener) {
        WeakHashMap<String, Object> h = new WeakHashMap<>();
        WeakHashMap<String, Object> c = new WeakHashMap<>();
        // The same values are placed in params and also in the path. For example, game 5, dataId
        // slot1 and uid 42 request /api/dataArchiving/getDataArchivingByDataId/5/slot1/42.
        h.put("dataId", dataId);
        h.put("gid", gameId);
        h.put("uid", SdkSession.getInstance().getUid());
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(h);
        WeakHashMap<String, Object> body = new WeakHashMap<>();
        body.putAll(c);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                body,
                null, null, null,
                0,
                0,
                true);
        String url = "/api/dataArchiving/getDataArchivingByDataId/" +
                gameId + "/" + dataId + "/" +
                SdkSession.getInstance().getUid();
        ReadArchiveCallback callback = new ReadArchiveCallback(nogCallbackListener);
        request.send(HttpMethod.GET, url, callback);
    }

    @Override
    public void statisticsGameTime(AppCompatActivity appCompatActivity, boolean isOpen, NOGCallbackListener<String> nogCallbackListener) {
        // This needs initSDK to have stored the Application and a non-null activity. Otherwise it
        // returns without a callback.
        if (null == application || null == appCompatActivity) {
            return;
        }
        // Double-checked creation of the shared GameTimer under its class lock, so concurrent
        // first calls create only one instance.
        if (GameTimer.instance == null) {
            synchronized (GameTimer.class) {
                if (GameTimer.instance == null) {
                    GameTimer.instance = new GameTimer();
                }
            }
        }
        GameTimer gt = GameTimer.instance;
        // Each call replaces the timer's callback, so only the most recent caller's listener
        // receives timer results.
        gt.callback = new ForwardingCallback(nogCallbackListener);

        if (isOpen) {
            // Registered only once. A second call with isOpen true keeps the first registration
            // and ignores the activity passed this time.
            if (null == lifecycleCallbacks) {
                lifecycleCallbacks = new GameTimeLifecycleCallback(appCompatActivity, gt);
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        } else {
            // Switching off unregisters and clears the field, so a later call with isOpen true
            // registers a fresh callback.
            if (null != lifecycleCallbacks) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                lifecycleCallbacks = null;
            }
        }
        // The timer is told the new state after the lifecycle registration has changed.
        gt.track(isOpen);

    }


    @Override
    public void validUser(int gameId, NOGCallbackListener<String> nogCallbackListener) {
        // Signed check that takes the game id from the caller and the uid from the session.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("gameId", gameId);
        everyPostMap.put("uid", SdkSession.getInstance().getUid());
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        ValidUserCallback callback = new ValidUserCallback(nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/validUser", callback);
    }

    @Override
    public void exitGame(AppCompatActivity appCompatActivity, int imgId, NOGCallbackListener nogCallbackListener) {
        if (appCompatActivity == null) {
            return;
        }
        ExitGameDialog exitGameDialog = new ExitGameDialog();
        // The logo resource is assigned before the dialog is shown, and the caller's listener is
        // wrapped in ExitGameCallback. The fragment tag "ExitGameDialog" lets it be found again.
        exitGameDialog.logoRes = imgId;
        exitGameDialog.addLsCallbackListener(new ExitGameCallback(nogCallbackListener));
        exitGameDialog.showAllowingStateLoss(appCompatActivity.getSupportFragmentManager(), "ExitGameDialog");
    }

    @Override
    public void nogSdkConfig(NOGCallbackListener<String> nogCallbackListener) {
        // Same config request as the one initSDK sends, but the reply reaches the caller through
        // SdkConfigCallback.
        String gid = SdkSession.getInstance().getKeGameId();


        WeakHashMap<String, Object> h = new WeakHashMap<>();
        WeakHashMap<String, Object> c = new WeakHashMap<>();
        h.put("gid", gid);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(h);
        WeakHashMap<String, Object> body = new WeakHashMap<>();
        body.putAll(c);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                body,
                null, null, null,
                0,
                0,
                true);
        String url = "/api/config/" + gid;
        SdkConfigCallback callback = new SdkConfigCallback(nogCallbackListener);
        request.send(HttpMethod.GET, url, callback);
    }

    @Override
    public void getWeChatOpenid(String wxAuthCode, NOGCallbackListener<String> nogCallbackListener) {
        WeakHashMap<String, Object> h = new WeakHashMap<>();
        WeakHashMap<String, Object> c = new WeakHashMap<>();
        // The WeChat authorization code and game id travel as params of a GET.
        // WeChatOpenidCallback delivers the openid string.
        h.put("code", wxAuthCode);
        h.put("gameId", SdkSession.getInstance().getKeGameId());
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(h);
        WeakHashMap<String, Object> body = new WeakHashMap<>();
        body.putAll(c);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                body,
                null, null, null,
                0,
                0,
                true);
        WeChatOpenidCallback callback = new WeChatOpenidCallback(nogCallbackListener);
        request.send(HttpMethod.GET, "/api/wxOpenId", callback);
    }

    @Override
    public void startWXLogin(String wxOpenid, NOGCallbackListener<UserInfo> nogCallbackListener) {
        // The openid from getWeChatOpenid is sent under the key "code". The application is reached
        // through defaultSDK(), so initSDK must have run.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("android", ToolUtils.getAndroidId(NumberOneGameSDK.defaultSDK().getApplication()));
        everyPostMap.put("androidVersion", ToolUtils.getSystemVersion() + "(" + ToolUtils.getSystemApiLevel() + ")");
        everyPostMap.put("channelId", SdkSession.getInstance().initParameter.channelId);
        everyPostMap.put("code", wxOpenid);
        everyPostMap.put("deviceId", SdkSession.getInstance().getRegisterUuid());
        everyPostMap.put("deviceName", Build.MANUFACTURER);
        everyPostMap.put("deviceType", Build.MODEL);
        everyPostMap.put("gameId", SdkSession.getInstance().getKeGameId());
        everyPostMap.put("idfa", "");
        everyPostMap.put("imei", ToolUtils.getImei(NumberOneGameSDK.defaultSDK().getApplication()));
        everyPostMap.put("iosVersion", "");
        everyPostMap.put("oaid", SdkSession.getInstance().getOaid());

        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        WxLoginCallback callback = new WxLoginCallback(nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/wxLogin", callback);
    }

    /**
     * token 登录接口
     */
    @Override
    public void tokenLogin(NOGCallbackListener<UserInfo> nogCallbackListener) {
        // 本地信息 校验
        String token = SdkSession.getInstance().getAccessToken();
        // Local guard: with no token or a uid of 0 or less, the listener gets
        // NOG_SDK_TOKEN_LOGIN_ERROR with "没有用户登录,请先登录" (no user logged in, please log in first)
        // and no request is sent.
        int uid = SdkSession.getInstance().getUid();
        if (TextUtils.isEmpty(token) || uid <= 0) {

            nogCallbackListener.callback(
                    NOGEnumerate.NOG_SDK_TOKEN_LOGIN_ERROR,
                    "没有用户登录,请先登录",
                    null
            );
            return;
        }
        // Revalidates the stored login against checkLogin with no UI. login() sends the same body
        // but can fall back to its dialog.
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("channelId", SdkSession.getInstance().initParameter.channelId);
        everyPostMap.put("uid", SdkSession.getInstance().getUid());
        everyPostMap.put("gameId", SdkSession.getInstance().getKeGameId());
        everyPostMap.put("androidVersion", ToolUtils.getSystemVersion() + "(" + ToolUtils.getSystemApiLevel() + ")");
        everyPostMap.put("iosVersion", "");
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        WeakHashMap<String, Object> cookies = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);


        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(headers);
        WeakHashMap<String, Object> cookieParams = new WeakHashMap<>();
        cookieParams.putAll(cookies);
        HttpRequest request = new HttpRequest();
        request.configure(
                params,
                cookieParams,
                rawString, null, null,
                0,
                0,
                true);
        TokenLoginCallback callback = new TokenLoginCallback(nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/checkLogin", callback);
    }

    /**
     * Account login.
     */
    @Override
    public void login(AppCompatActivity appCompatActivity, NOGCallbackListener<UserInfo> nogCallbackListener) {
        // A null activity returns without a callback. The dialog is built and wired to
        // AccountLoginCallback before the check, so both branches use the same instance.
        if (appCompatActivity == null) {
            return;
        }
        // 本地信息 校验
        String token = SdkSession.getInstance().getAccessToken();
        int uid = SdkSession.getInstance().getUid();
        // 登录框
        LoginRegisterDialog lrd = new LoginRegisterDialog();
        lrd.addLsCallbackListener(new AccountLoginCallback(nogCallbackListener));
        // With no stored token or uid, the login dialog opens at once and no request is sent.
        if (TextUtils.isEmpty(token) || uid <= 0) {
            lrd.showAllowingStateLoss(appCompatActivity.getSupportFragmentManager(), "");
            return;
        }
        HashMap<String, Object> everyPostMap = new HashMap<>();
        everyPostMap.put("channelId", SdkSession.getInstance().initParameter.channelId);
        everyPostMap.put("uid", SdkSession.getInstance().getUid());
        everyPostMap.put("gameId", SdkSession.getInstance().getKeGameId());
        everyPostMap.put("androidVersion", ToolUtils.getSystemVersion() + "(" + ToolUtils.getSystemApiLevel() + ")");
        everyPostMap.put("iosVersion", "");
        // The loading message is queued only on the request path, 500 ms after this point.
        LoadingManager loadingManager = LoadingManager.getInstance();
        loadingManager.context = appCompatActivity;
        loadingManager.handler.sendEmptyMessageDelayed(1, 500L);
        WeakHashMap<String, Object> h = new WeakHashMap<>();
        WeakHashMap<String, Object> c = new WeakHashMap<>();
        String s = StringUtil2.buildSignedBody(everyPostMap, "nonce", "ts", everyPostMap, "sign", everyPostMap);
        RequestBody rawString = RequestBody.create(MediaType.
                parse("application/json;charset=UTF-8"), s);

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.putAll(h);
        WeakHashMap<String, Object> body = new WeakHashMap<>();
        body.putAll(c);
        HttpRequest request = new HttpRequest();

        request.configure(
                params,
                body,
                rawString, null, null,
                0,
                0,
                true);
        // DialogCallback holds the unshown dialog, the activity and the caller's listener, so the
        // reply to checkLogin decides what the user sees next.
        DialogCallback callback = new DialogCallback(lrd, appCompatActivity, nogCallbackListener);
        request.send(HttpMethod.POST_RAW, "/api/checkLogin", callback);
    }

    @Override
    public void weChatLogin(String state, NOGCallbackListener<String> nogCallbackListener) {
        // Without WeChat installed, the listener gets NOG_SDK_NO_INSTALL_WECHAT. Otherwise the app
        // id from the session is registered and an auth request with scope snsapi_userinfo and the
        // caller's state is sent.
        if (ToolUtils.isWeChatInstalled(application)) {
            IWXAPI api = WXAPIFactory.createWXAPI(application, SdkSession.getInstance().getWxAppid());
            api.registerApp(SdkSession.getInstance().getWxAppid());

            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = state;
            api.sendReq(req);
        } else {
            nogCallbackListener.callback(NOGEnumerate.NOG_SDK_NO_INSTALL_WECHAT,
                    "未安装微信",
                    "未安装微信"
            );
        }
    }

    /**
     * 应用程序实例
     */
    @Override
    public Application getApplication() {
        // Throws until initSDK has stored the Application, which makes every method that calls
        // this depend on initSDK having run.
        if (null == application) {
            throw new NullPointerException("application is not");
        }

        return application;
    }

    /**
     * sdk初始化参数
     */
    @Override
    public InitParameter getInitParameter() {
        // Null until initSDK runs, and the same object SdkSession holds.
        return initParameter;
    }

    /**
     * unified监听器
     */
    @Override
    public NOGUnifiedListener getUnifiedListener() {
        // May be null before initSDK or when the game passed none.
        return unifiedListener;
    }

}
