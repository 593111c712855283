/*
 * Builds the login dialog from its layout, wires its tab strip, phone panel, inputs and buttons,
 * and turns button clicks into network logins. initView looks up the child views and attaches
 * listener objects that are built with this dialog. onClick reads the inputs and collects device
 * and session data from SdkSession and ToolUtils. It signs that data into a JSON body with
 * StringUtil2 and posts it through HttpRequest. A successful login stores the returned UserInfo2
 * in SdkSession before calling listener, while failures and errors only show a message in
 * promptView.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import app.net2.HttpMethod;
import app.net2.callback.ApiCallback;
import app.net.request.HttpRequest;
import app.pay.SdkSession;
import app.model.UserInfo2;
import app.sdk.impl.ui.AccountChangeListener;
import app.sdk.impl.ui.CaptchaDialog;
import app.loading.LoadingManager;
import app.sdk.impl.ui.LoginTabListener;
import app.sdk.impl.ui.PasswordChangeListener;
import app.sdk.impl.ui.PhoneLoginListener;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;

import java.util.HashMap;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Dialog for account and password login that also hosts phone login, visitor login and a link to
 * registration. Every outcome is reported through listener with an NOGEnumerate code.
 */
public class LoginView extends CaptchaDialog implements View.OnClickListener {

    /**
     * Child views are public and filled in only by initView, so they stay null until it runs; the
     * static updateLoginButton reads them through a LoginView argument.
     */
    public PhoneView phoneView;
    public NOGTabLayoutView tabLayout;

    public LinearLayout accountLayout;
    public EditTextDeleteOrLook accountInput;
    public EditTextDeleteOrLook passwordInput;
    public TextView forgetPasswordText;
    public PromptView promptView;
    public GradientTextView loginButton;
    public GradientTextView registerButton;

    public LoginView(@NonNull Context context) {
        super(context);
    }

    public LoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // The inflated layout must contain every id that initView looks up, because findViewById
        // returns null for a missing id and the calls that follow would then throw.
        return R.layout.nog_sdk_login_view_dialog_layout;
    }

    @Override
    public void initView(View view, AttributeSet attrs) {
        tabLayout = view.findViewById(R.id.ls_sdk_login_tablayout);
        phoneView = view.findViewById(R.id.ls_sdk_login_phone);
        accountLayout = view.findViewById(R.id.ls_sdk_ll_login_account);
        accountInput = view.findViewById(R.id.ls_sdk_login_account);
        passwordInput = view.findViewById(R.id.ls_sdk_login_password);
        forgetPasswordText = view.findViewById(R.id.ls_sdk_login_tv_forget_password);
        loginButton = view.findViewById(R.id.ls_sdk_login_sure);
        promptView = view.findViewById(R.id.ls_sdk_login_prompt);
        registerButton = view.findViewById(R.id.ls_sdk_get_register);

        // selectMode runs before tabChangeListener is assigned on the next line, so the first
        // tab's initial selection sets labels and styling without being reported to
        // LoginTabListener.
        tabLayout.selectMode(NOGTabLayoutView.Mode.LOGIN);
        tabLayout.tabChangeListener = new LoginTabListener(this);

        // The visitor button is not kept in a field; its clicks reach onClick and are told apart
        // by id, like those of the login and register buttons.
        view.findViewById(R.id.ls_sdk_visitor_login).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // Each input and the phone panel get a listener object that is constructed with this
        // dialog as its argument.
        passwordInput.listener = new PasswordChangeListener(this);

        accountInput.listener = new AccountChangeListener(this);

        phoneView.listener = new PhoneLoginListener(this);
    }

    // Enables the login button only when both account and password are filled in
    public static void updateLoginButton(LoginView view) {
        // Lengths come from toString, so a field holding only spaces counts as filled; the
        // disabled colour is the same orange with alpha 0x4d, about 30% opacity.
        if (view.passwordInput.getText().toString().length() > 0 && view.accountInput.getText().toString().length() > 0) {
            view.loginButton.setEnabled(true);
            view.loginButton.setBgColor(Color.parseColor("#FF9921"));
        } else {
            view.loginButton.setEnabled(false);
            view.loginButton.setBgColor(Color.parseColor("#4dFF9921"));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched on view id; any other id matches none of the three branches and
        // does nothing.
        if (v.getId() == R.id.ls_sdk_login_sure) {
            String account,password;
            // TextUtils.isEmpty treats null and zero-length text as empty, so an empty field stops
            // here with a prompt, before any request is made or the loading indicator is shown.
            if (!TextUtils.isEmpty(accountInput.getText()) && !TextUtils.isEmpty(passwordInput.getText())) {
                account=accountInput.getText().toString();
                password=passwordInput.getText().toString();
            }else {
                promptView.show("账号和密码不能为空");
                return;
            }
            HashMap params = new HashMap<>();
            params.put("username", account);
            // The password goes through ToolUtils.encodePassword before it enters the body, while
            // the account name is sent as typed; idfa and iosVersion are always sent empty.
            params.put("password", ToolUtils.encodePassword(password));
            params.put("gameId", SdkSession.getInstance().getKeGameId());
            params.put("idfa", "");
            params.put("imei", ToolUtils.getImei(context));
            params.put("oaid", SdkSession.getInstance().getOaid());
            params.put("android", ToolUtils.getAndroidId(context));
            params.put("deviceId", SdkSession.getInstance().getRegisterUuid());
            params.put("channelId", SdkSession.getInstance().initParameter.channelId);
            params.put("deviceName", Build.MANUFACTURER);
            params.put("deviceType", Build.MODEL);
            // The value is getAndroidVersion followed by getBuildVersion in parentheses, so values
            // 10 and 29 give 10(29).
            params.put("androidVersion", ToolUtils.getAndroidVersion() + "(" + ToolUtils.getBuildVersion() + ")");
            params.put("iosVersion", "");

            LoadingManager.getInstance().show(context);

            WeakHashMap fields = new WeakHashMap<>();
            WeakHashMap files = new WeakHashMap<>();

            // The same params map is passed three times together with the key names nonce, ts and
            // sign, and the returned string becomes the raw JSON request body.
            String beforeSignStr = StringUtil2.buildSignedJson(params, "nonce", "ts", params, "sign", params);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), beforeSignStr);

            WeakHashMap<String, Object> headerParams = new WeakHashMap<>();
            // headerParams, fields and files are all new and empty here; buildHeaders derives the
            // headers map from them, and both header maps are then handed to configure.
            final WeakHashMap headers = StringUtil2.buildHeaders(headerParams, fields, files);

            HttpRequest requestLogin = new HttpRequest();
            requestLogin.configure(headerParams, headers, requestBody, null, null, 0, 0, true);

            requestLogin.send(HttpMethod.POST_RAW, "/api/deviceLogin", new ApiCallback<UserInfo2>() {

                @Override
                public void onFailure(int code, String msg, String url) {
                    // promptView is checked again because the callback runs after the click has
                    // returned, and the empty-string concatenation shows a null message as the
                    // text null.
                    if (promptView != null) {
                        promptView.show("" + msg);
                    }
                }

                @Override
                public void onSuccess(UserInfo2 response, int code, String msg) {
                    UserInfo2 userInfo = (UserInfo2) response;
                    // User info is saved into SdkSession before listener is checked, so the
                    // session is updated even when no listener is set.
                    SdkSession.getInstance().saveUserInfo(userInfo);
                    if (listener != null) {
                        listener.callback(NOGEnumerate.NOG_SDK_LOGIN_ACCOUNT_LOGIN_SUCCESS, userInfo);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // The exception path shows a generic network message instead of server text
                    // and logs the throwable with a device-login tag.
                    if (promptView != null) {
                        promptView.show("网络异常");
                    }
                    ToolUtils.logError("设备登录:  " + t.toString());
                }
            });

        } else if (R.id.ls_sdk_visitor_login == v.getId()) {

            // Visitor login sends the same device and session fields as account login but no
            // username or password, so it has no empty-input check.
            HashMap params = new HashMap<>();
            params.put("android", ToolUtils.getAndroidId(context));
            params.put("channelId", SdkSession.getInstance().initParameter.channelId);
            params.put("deviceId", SdkSession.getInstance().getRegisterUuid());
            params.put("gameId", SdkSession.getInstance().getKeGameId());
            params.put("idfa", "");
            params.put("imei", ToolUtils.getImei(context));
            params.put("oaid", SdkSession.getInstance().getOaid());
            params.put("deviceName", Build.MANUFACTURER);
            params.put("deviceType", Build.MODEL);
            params.put("androidVersion", ToolUtils.getAndroidVersion() + "(" + ToolUtils.getBuildVersion() + ")");
            params.put("iosVersion", "");

            LoadingManager.getInstance().show(context);

            WeakHashMap fields = new WeakHashMap<>();
            WeakHashMap files = new WeakHashMap<>();

            String beforeSignStr = StringUtil2.buildSignedJson(params, "nonce", "ts", params, "sign", params);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), beforeSignStr);

            WeakHashMap<String, Object> headerParams = new WeakHashMap<>();
            final WeakHashMap headers = StringUtil2.buildHeaders(headerParams, fields, files);

            HttpRequest requestLogin = new HttpRequest();
            requestLogin.configure(headerParams, headers, requestBody, null, null, 0, 0, true);

            // Posts to /api/visitorLogin and, on success, reports the saved user with
            // NOG_SDK_VISITOR_LOGIN_SUCCESS instead of the account-login code.
            requestLogin.send(HttpMethod.POST_RAW, "/api/visitorLogin", new ApiCallback<UserInfo2>() {

                @Override
                public void onFailure(int code, String msg, String url) {
                    if (promptView != null) {
                        promptView.show("" + msg);
                    }
                }

                @Override
                public void onSuccess(UserInfo2 response, int code, String msg) {
                    UserInfo2 userInfo = (UserInfo2) response;
                    SdkSession.getInstance().saveUserInfo(userInfo);
                    if (listener != null) {
                        listener.callback(NOGEnumerate.NOG_SDK_VISITOR_LOGIN_SUCCESS, userInfo);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    if (promptView != null) {
                        promptView.show("网络异常");
                    }
                    ToolUtils.logError("游客登录:  " + t.toString());
                }
            });
        } else if (R.id.ls_sdk_get_register == v.getId()) {
            // Registration makes no request: listener gets LOGIN_GO_REGISTER with null data, and
            // nothing happens when listener is unset.
            if (listener != null) {
                listener.callback(NOGEnumerate.LOGIN_GO_REGISTER, null);
            }
        }
    }
}
