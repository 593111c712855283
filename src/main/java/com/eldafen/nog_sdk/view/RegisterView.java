/*
 * Builds the account-registration form: initView looks up the widgets from the layout, then
 * bindListeners wires tab switching, the phone sub-view, live input validation and click handling.
 * Typing in the username or password box runs validateUsername or validatePassword, which record
 * validity in the two public flags, and updateRegisterButton then enables the register button only
 * when both flags are true. A register click checks the agreement toggle and password match, then
 * posts a signed JSON request to the device-registration endpoint. Results and navigation events
 * are passed outward through the inherited listener.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import app.model.UserInfo2;
import app.net2.HttpMethod;
import app.net2.callback.ApiCallback;
import app.net.request.HttpRequest;
import app.pay.SdkSession;
import app.sdk.impl.ui.CaptchaDialog;
import app.loading.LoadingManager;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;

import java.util.HashMap;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Registration dialog content; the usernameValid and passwordValid flags start false and are
 * rewritten only by the text-change listeners, so the button state reflects the last edit of each
 * field.
 */
public class RegisterView extends CaptchaDialog implements View.OnClickListener {

    //Tab切换
    public NOGTabLayoutView tabLayout;
    /**
     * Phone-registration sub-view whose events are forwarded through this view's listener.
     */
    public PhoneView phoneView;
    //绑定手机账号
    public LinearLayout bindPhoneLayout;
    //手机注册
    public LinearLayout phoneRegisterLayout;
    //注册
    public GradientTextView registerButton;
    //账号
    public EditTextDeleteOrLook usernameInput;
    //密码
    public EditTextDeleteOrLook passwordInput;
    //确认密码
    public EditTextDeleteOrLook confirmPasswordInput;
    //提示
    public PromptView promptView;
    //账号、密码校验提示
    public TextView promptOne;
    /**
     * Error line under the password box; its visibility doubles as the password validity result.
     */
    public TextView promptTwo;
    //同意用户协议
    public RadioButton agreeCheckBox;

    // 账号、密码是否通过校验
    public boolean usernameValid, passwordValid;

    /**
     * Constructors only delegate to the superclass, which is expected to inflate getLayoutId and
     * then call initView.
     */
    public RegisterView(@NonNull Context context) {
        super(context);
    }

    public RegisterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // Layout that must contain every id looked up in initView and bindListeners.
        return R.layout.nog_sdk_register_dialog_layout;
    }

    @Override
    public void initView(View view, AttributeSet attrs) {
        // All widgets are resolved here before bindListeners runs, because that method
        // dereferences them without null checks.
        tabLayout = view.findViewById(R.id.ls_sdk_registered_tablayout);
        phoneView = view.findViewById(R.id.ls_sdk_register_phone);
        bindPhoneLayout = view.findViewById(R.id.ls_sdk_bind_phone_account);
        registerButton = view.findViewById(R.id.ls_sdk_register_btn);
        usernameInput = view.findViewById(R.id.ls_sdk_register_username);
        passwordInput = view.findViewById(R.id.ls_sdk_register_password);
        confirmPasswordInput = view.findViewById(R.id.ls_sdk_register_reset_password);
        promptView = view.findViewById(R.id.ls_sdk_register_prompt);
        phoneRegisterLayout = view.findViewById(R.id.ls_sdk_phone_register);
        promptOne = view.findViewById(R.id.ls_sdk_register_prompt_one);
        promptTwo = view.findViewById(R.id.ls_sdk_register_prompt_tow);
        agreeCheckBox = view.findViewById(R.id.rb_sure);
        // Starts the tab view in registration mode.
        tabLayout.selectMode(NOGTabLayoutView.Mode.REGISTER);
        // backImage may be absent in some tab layouts, so it is only shown when present.
        if(tabLayout.backImage != null) {
            tabLayout.backImage.setVisibility(View.VISIBLE);
        }
        //为视图的各种控件设置监听器
        bindListeners(view);

    }

    /**
     * 为视图中的各种控件设置监听器
     */
    public final void bindListeners(View view) {
        // This view's onClick handles the register button, the agreement toggle and both policy
        // links by comparing view ids.
        registerButton.setOnClickListener(this);
        agreeCheckBox.setOnClickListener(this);
        view.findViewById(R.id.ls_sdk_register_user_protocol).setOnClickListener(this);
        view.findViewById(R.id.ls_sdk_register_privacy_policy).setOnClickListener(this);
        // Replaces any earlier tab listener; back goes outward as REGISTER_BACK.
        tabLayout.tabChangeListener = new NOGTabLayoutView.OnTabChangeListener() {
            @Override
            public void onBack() {
                if (listener != null) {
                    listener.callback(NOGEnumerate.REGISTER_BACK, null);
                }
            }

            @Override
            public void onTabSelected(String title) {
                // Only the exact title "手机注册" selects the phone layout; every other title shows
                // the account form and hides both phone views.
                if ("手机注册".equals(title)) {
                    phoneView.setVisibility(VISIBLE);
                    bindPhoneLayout.setVisibility(GONE);
                    phoneRegisterLayout.setVisibility(VISIBLE);
                } else {
                    phoneView.setVisibility(GONE);
                    bindPhoneLayout.setVisibility(VISIBLE);
                    phoneRegisterLayout.setVisibility(GONE);
                }
            }
        };
        // The go-to-login link uses a method reference instead of the shared onClick dispatch.
        view.findViewById(R.id.ls_sdk_phone_go_login).setOnClickListener(this::onGoLoginClick);

        // Relays phone sub-view events unchanged, so the outer listener sees the same types it
        // would get from this view.
        phoneView.listener = new NOGValueCallbackListener() {
            @Override
            public void callback(NOGEnumerate type, Object data) {
                // data must be a UserInfo2 or null, otherwise this cast throws ClassCastException.
                UserInfo2 baseInfoBean = (UserInfo2) data;
                if (listener != null) {
                    listener.callback(type, baseInfoBean);
                }
            }

            @Override
            public void valueCallback(NOGEnumerate type, String text) {
                if( listener != null){
                    listener.valueCallback(type, text);
                }
                // Besides forwarding, prompt-text events are also shown locally in the prompt
                // view.
                if(type == NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT){
                    //提示
                    if(promptView!=null){
                        promptView.show(text);
                    }
                }
            }
        };

        //用户名输入框的文本变化监听器
        usernameInput.lowerCase = true;
        usernameInput.listener = new EditTextDeleteOrLook.InputListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-reads the whole field text on every change, stores the result and refreshes
                // the button.
                usernameValid = validateUsername(RegisterView.this,usernameInput.getText().toString());
                updateRegisterButton(RegisterView.this);
            }

            @Override
            public void onFocus(boolean hasFocus) {
                // Focus only refreshes the error line; the returned flag is ignored, so
                // usernameValid stays as set by the last text change.
                if(hasFocus) {
                    validateUsername(RegisterView.this,usernameInput.getText().toString());
                }
            }
        };

        //输入密码
        passwordInput.listener = new EditTextDeleteOrLook.InputListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the changed text s directly; the result feeds updateRegisterButton together
                // with usernameValid.
                passwordValid = validatePassword(RegisterView.this,s.toString());
                updateRegisterButton(RegisterView.this);
            }

            @Override
            public void onFocus(boolean hasFocus) {
                // As with the username, gaining focus just redraws the password prompt.
                if(hasFocus) {
                    validatePassword(RegisterView.this, passwordInput.getText().toString());
                }
            }
        };
    }

    /**
     * Sends LOGIN_GO_LOGIN with no data, letting the owner switch screens.
     */
    private void onGoLoginClick(View v) {
        if (listener != null)
            listener.callback(NOGEnumerate.LOGIN_GO_LOGIN, null);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ls_sdk_register_btn){
            // The agreement state is kept in the selected flag, toggled manually in the rb_sure
            // branch below, not in the checked state.
            if(!agreeCheckBox.isSelected()){
                Toast.makeText(context, "请同意用户协议和隐私政策", Toast.LENGTH_LONG).show();
                return;
            }
            // Passwords are compared as plain text before encryption; a mismatch shows a prompt
            // and sends nothing.
            if (passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                //密码
                HashMap<String, Object> params_map = new HashMap<>();
                // Both password and confirmPassword are encrypted separately before they go into
                // the body.
                String password = ToolUtils.encryptPassword(passwordInput.getText().toString());
                params_map.put("password", password);
                params_map.put("confirmPassword", ToolUtils.encryptPassword(confirmPasswordInput.getText().toString()));
                params_map.put("username", usernameInput.getText().toString());
                // Game, channel and device identifiers come from the session singleton and device
                // utilities; idfa and iosVersion are sent empty on Android.
                params_map.put("gameId", SdkSession.getInstance().getKeGameId());
                params_map.put("channelId", SdkSession.getInstance().initParameter.channelId);
                params_map.put("idfa", "");
                params_map.put("imei", ToolUtils.getImei(context));
                params_map.put("oaid", SdkSession.getInstance().getOaid());
                params_map.put("android", ToolUtils.getAndroidId(context));
                params_map.put("deviceId", SdkSession.getInstance().getRegisterUuid());
                params_map.put("deviceName", android.os.Build.MANUFACTURER);
                params_map.put("deviceType", android.os.Build.MODEL);
                params_map.put("androidVersion", ToolUtils.getOsVersion() + "(" + ToolUtils.getApiLevel() +")");
                params_map.put("iosVersion", "");
                // The loading indicator is shown before the request is built and sent.
                LoadingManager.getInstance().show(context);

                WeakHashMap<String, String> params = new WeakHashMap<>();
                WeakHashMap<String, String> fileParams = new WeakHashMap<>();
                String nonce = "nonce";
                String ts = "ts";
                //请求参数拼接
                String content = StringUtil2.signParams(params_map, nonce, ts, params_map, "sign", params_map);
                // The signed parameter string from signParams becomes a raw JSON request body.
                MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
                RequestBody requestBody = RequestBody.create(mediaType, content);
                WeakHashMap<String, Object> commonParams = new WeakHashMap<>();
                // prepareParams combines the empty common, query and file maps into the map passed
                // to configure.
                WeakHashMap signedParams = StringUtil2.prepareParams(commonParams, params, fileParams);
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.configure(commonParams,signedParams,requestBody,null,null,0, 0, true);
                // POST_RAW sends the JSON body to /api/deviceRegister and parses the reply into
                // UserInfo2.
                httpRequest.send(HttpMethod.POST_RAW, "/api/deviceRegister", new ApiCallback<UserInfo2>() {
                    @Override
                    public void onFailure(int code, String msg, String data) {
                        //提示
                        if(promptView!=null){
                            // Server-reported failures show the message text in the prompt view.
                            promptView.show(""+msg);
                        }
                    }

                    @Override
                    public void onSuccess(UserInfo2 data, int code, String msg) {
                        UserInfo2 baseInfoBean = (UserInfo2) data;
                        // The session saves the returned user before the listener is told, so
                        // listeners can read the stored user.
                        SdkSession.getInstance().saveUserInfo(baseInfoBean);
                        if (listener != null)
                            listener.callback(NOGEnumerate.NOG_SDK_REGISTER_ACCOUNT_REGISTER_SUCCESS, baseInfoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //提示
                        if(promptView!=null){
                            // Transport errors show a generic network message and log the
                            // exception.
                            promptView.show("网络异常");
                        }
                        ToolUtils.logError("设备注册:  "+e.toString());
                    }
                });
            } else {
                //提示
                if(promptView!=null){
                    // Shown when the two password fields differ in any character.
                    promptView.show("两次密码需一致");
                }
            }
        }else if(v.getId() == R.id.ls_sdk_register_user_protocol){
            if (listener != null)
                listener.callback(NOGEnumerate.REGISTER_USER_PROTOCOL, null);
        }else if (v.getId() == R.id.ls_sdk_register_privacy_policy){
            if (listener != null)
                listener.callback(NOGEnumerate.REGISTER_PRIVACY_POLICY, null);
        }else if(v.getId() == R.id.rb_sure){
            // Flips the selected flag on each click, e.g. unselected to selected on the first
            // click.
            if(agreeCheckBox.isSelected()){
                agreeCheckBox.setSelected(false);
            }else{
                agreeCheckBox.setSelected(true);
            }
        }
    }


    // 检查用户名是否符合规则
    public static boolean validateUsername(RegisterView registerDialog,String username) {
        // Checks run in order and only the first failing rule's message is shown: length, spaces,
        // leading digit, then the pattern.
        boolean b = true;
        if (ToolUtils.isValidLength(username)) {
            if (!username.contains(" ")) {
                if (!ToolUtils.startsWithDigit(username)) {
                    // Requires a letter followed by 5 to 19 letters or digits, 6 to 20 characters
                    // in total; for "user_01", if the earlier checks pass, the underscore fails
                    // here and the letters-and-digits message appears.
                    if (username.matches("^[a-zA-Z][a-zA-Z0-9]{5,19}$")) {
                        registerDialog.promptOne.setVisibility(View.INVISIBLE);
                    } else {
                        registerDialog.showError(registerDialog.promptOne, "只能填写字母与数字");
                    }
                } else {
                    registerDialog.showError(registerDialog.promptOne, "首字母不能是数字");
                }
            } else {
                registerDialog.showError(registerDialog.promptOne, "不能包含空格");
            }
        }else{
            registerDialog.showError(registerDialog.promptOne, "长度为6-20个字符");
        }
        // Validity is read back from the prompt: INVISIBLE means every rule passed, and any shown
        // error makes the result false.
        if(registerDialog.promptOne.getVisibility() != View.INVISIBLE){
            b = false;
        }
        return b;
    }

    // 检查密码是否有效
    public static boolean validatePassword(RegisterView registerDialog,String password) {
        // Passwords only need a valid length and no spaces; the character set is not restricted.
        boolean b = true;
        if (ToolUtils.isValidLength(password)) {
            if (!password.contains(" ")) {
                // Hiding the prompt is what marks the password valid for the check below.
                registerDialog.promptTwo.setVisibility(View.INVISIBLE);
            } else {
                registerDialog.showError(registerDialog.promptTwo, "不能包含空格");
            }
        } else {
            registerDialog.showError(registerDialog.promptTwo, "长度为6-20个字符");
        }
        // Same visibility-based result as validateUsername, using promptTwo.
        if(registerDialog.promptTwo.getVisibility() != View.INVISIBLE){
            b = false;
        }
        return b;
    }

    public final void showError(TextView promptText, String msg) {
        // Marks an error by making the line visible, which the validators read as failure.
        promptText.setVisibility(View.VISIBLE);
        promptText.setText(msg);
        promptText.setTextColor(Color.parseColor("#E81616"));
        Drawable nav_up = getResources().getDrawable(R.mipmap.nog_sdk_icon_jg);
        promptText.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
        // Drawable padding is given in pixels, not dp.
        promptText.setCompoundDrawablePadding(7);
    }

    //更新注册按钮的背景颜色
    public static void updateRegisterButton(RegisterView view) {
        // The button is enabled only when both flags are true; otherwise it is disabled.
        if (view.usernameValid && view.passwordValid) {
            view.registerButton.setEnabled(true);
            view.registerButton.setBgColor(Color.parseColor("#FF9921"));
        } else {
            view.registerButton.setEnabled(false);
            // Same orange with alpha 0x4d, about 30 percent opacity, to show the disabled state.
            view.registerButton.setBgColor(Color.parseColor("#4dFF9921"));
        }
    }
}
