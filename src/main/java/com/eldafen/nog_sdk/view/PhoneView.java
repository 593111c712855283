/*
 * Drives a phone-number login form on top of CaptchaDialog, using the inherited context and
 * listener. Typing exactly 11 characters enables the request button, and a click sends a captcha
 * request for that number and records it in lastPhone. startCountDown locks the button for 60
 * seconds and reveals the code boxes. Filling every box calls submitPhoneLogin, which posts the
 * code, the number and device and session fields to /api/phoneLogin. postShakeCodeView plays an
 * error shake that clears the boxes for a new attempt.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.impl.ui.AdSlotConfig;
import app.sdk.impl.ui.CaptchaDialog;
import app.loading.LoadingManager;
import app.sdk.impl.ui.PhoneLoginCallback;
import app.net.request.HttpRequest;
import app.net2.HttpMethod;
import app.pay.PaymentManager;
import app.pay.SdkSession;
import app.util.StringUtil2;
import common.tools.ToolUtils;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.R;

import java.util.Map;
import java.util.WeakHashMap;

public class PhoneView extends CaptchaDialog {
    /**
     * Number most recently sent a captcha request; stays null or empty until the first valid
     * click, and onTextChanged compares the input against it.
     */
    public String lastPhone;
    public EditTextDeleteOrLook phoneInput;
    public com.eldafen.nog_sdk.view.VerificationCodeView codeView;
    public com.eldafen.nog_sdk.view.GradientTextView getCodeButton;

    public PhoneView(@NonNull Context context) {
        super(context);
    }
    public PhoneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public PhoneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_phone_view_layout;
    }

    @Override
    public void initView(View inflate, AttributeSet attrs) {
        phoneInput = inflate.findViewById(R.id.ls_sdk_phone);
        codeView = inflate.findViewById(R.id.ls_sdk_veridied_code);
        getCodeButton = inflate.findViewById(R.id.ls_sdk_get_veridied);
        // Clearing the field hides the code boxes and disables the button, the same state as an
        // empty form.
        phoneInput.listener = new EditTextDeleteOrLook.InputListener() {
            @Override
            public void onClear() {
                setCodeViewVisible(false);
                setGetCodeEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked here: 10 or 12 characters disable the button and 11
                // enables it; number format is checked on click.
                setGetCodeEnabled(s.length() == 11);
                // After a request, editing the number away from lastPhone hides the code boxes,
                // and typing that same number back shows them again.
                if (!TextUtils.isEmpty(lastPhone)) {
                    setCodeViewVisible(lastPhone.equals(s.toString()));
                }
            }
        };
        getCodeButton.setOnClickListener(this::onGetCodeClick);
        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                // Fires once every box is filled, passing the joined code straight to the login
                // request.
                submitPhoneLogin(PhoneView.this, content);
            }

            @Override
            public void onInputTextChanged(String content) {
            }

            @Override
            public void requestCodeAgain() {
            }
        });
    }

    private void onGetCodeClick(View v) {
        // The click only works while the label is exactly one of these two strings; during the
        // countdown onTick appends "(n)", so clicks are ignored until onFinish restores the plain
        // label.
        if ("获取验证码".equals(getCodeButton.getText().toString()) || "重新获取".equals(getCodeButton.getText().toString())) {
            // Both the format check and the 11-character length must pass before a captcha is
            // requested.
            if(ToolUtils.isPhoneNumber(phoneInput.getText().toString()) && phoneInput.getText().toString().length() == 11) {
                // Stored before the request so later edits can be compared against the number the
                // code was sent to.
                lastPhone = phoneInput.getText().toString();
                //请求验证码
                PaymentManager.sendCaptcha(context, phoneInput.getText().toString(), "login", "", "", new AdSlotConfig(this));
            } else if(listener != null) {
                // An invalid number goes to the host as a prompt text rather than a request.
                listener.valueCallback(NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT, "请输入手机号，请输入11位");
            }
        }
    }

    /**
     * Runs 60 seconds in 1-second ticks; the label shows whole seconds by integer division, so
     * 59400 ms left reads as 59.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeButton != null) {
                getCodeButton.setText("重新获取" + "(" + millisUntilFinished / 1000 + ")");
            }
        }

        @Override
        public void onFinish() {
            if (getCodeButton != null) {
                getCodeButton.setText("重新获取");
                setGetCodeEnabled(true);
            }
        }
    };

    /**
     * cancel clears any pending ticks before start, so a second call restarts a single 60-second
     * countdown instead of running two.
     */
    public static void startCountDown(PhoneView view) {
        if (view.countDownTimer != null) {
            view.countDownTimer.cancel();
            view.countDownTimer.start();
            view.setGetCodeEnabled(false);
            view.setCodeViewVisible(true);
        }
    }

    public final void setCodeViewVisible(boolean visible) {
        // Returns early when the views are not bound yet, before initView has run.
        if (codeView == null || getCodeButton == null) return;
        // The cast assumes the button sits in a LinearLayout; its top margin moves from 34 dp to
        // 27 dp when the boxes appear.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getCodeButton.getLayoutParams();
        if (visible) {
            codeView.setVisibility(View.VISIBLE);
            layoutParams.topMargin = ToolUtils.dp2px(context, 27);

            // The first child is taken as the first code box and gets focus so typing starts
            // there.
            EditText editText = (EditText) codeView.getChildAt(0);
            if (editText != null) {
                editText.setFocusable(true);
                editText.requestFocus();
            }
        } else {
            codeView.setVisibility(View.GONE);
            layoutParams.topMargin = ToolUtils.dp2px(context, 34);

        }
    }

    public final void setGetCodeEnabled(boolean enabled) {
        if (enabled) {
            if(getCodeButton == null) return;
            getCodeButton.setEnabled(true);
            // Enabled uses the solid color; the disabled color below is the same hue with alpha
            // 0x4d, about 30% opacity.
            getCodeButton.setBgColor(Color.parseColor("#FF9921"));
        } else {
            if(getCodeButton == null) return;
            getCodeButton.setEnabled(false);
            getCodeButton.setBgColor(Color.parseColor("#4dFF9921"));
        }
    }

    public static void submitPhoneLogin(PhoneView view, String code) {
        // Either field empty stops the request and sends a prompt text to the host instead.
        if(TextUtils.isEmpty(code) || TextUtils.isEmpty(view.phoneInput.getText())) {
            if(view.listener != null) view.listener.valueCallback(NOGEnumerate.REGISTER_LOGIN_PROMPT_INFO_TEXT, "验证码和手机号必须填写");
            return;
        }
        //提交手机验证码登录
        Map<String, Object> map = new WeakHashMap<>();
        map.put("code", code);
        // The phone number is sent encoded by ToolUtils; idfa and iosVersion stay empty strings on
        // Android.
        map.put("phone", ToolUtils.encodePhone(view.phoneInput.getText().toString()));
        map.put("gameId", SdkSession.getInstance().getKeGameId());
        map.put("channelId", SdkSession.getInstance().initParameter.channelId);

        map.put("idfa", "");
        map.put("imei", ToolUtils.getImei(view.context));
        map.put("oaid", SdkSession.getInstance().getOaid());
        map.put("android", ToolUtils.getAndroidId(view.context));
        map.put("deviceId", SdkSession.getInstance().getRegisterUuid());
        map.put("deviceName", Build.MANUFACTURER);
        map.put("deviceType", Build.MODEL);
        // Combines two version values as "system(sdk)".
        map.put("androidVersion", ToolUtils.getSystemVersion() + "(" +
                ToolUtils.getSdkVersion() + ")");
        map.put("iosVersion", "");
        // The loading indicator is shown before the request is sent.
        LoadingManager.getInstance().show(view.context);
        WeakHashMap params = new WeakHashMap<>();
        WeakHashMap extras = new WeakHashMap<>();
        params.putAll(map);
        WeakHashMap<String, Object> headers = new WeakHashMap<>();
        // The login fields go in through params; buildParams returns the map sent as the request
        // body.
        WeakHashMap requestParams = StringUtil2.buildParams(headers, params, extras);
        HttpRequest request = new HttpRequest();
        request.configure(headers, requestParams, null, null, null, 0, 0, true);
        request.send(HttpMethod.POST, "/api/phoneLogin", new PhoneLoginCallback(view));
    }

    private void shakeCodeView() {
        // Moves 5 px along x; CycleInterpolator(5) turns this into five back-and-forth swings over
        // 600 ms, about 120 ms each.
        Animation shakeAnim = new TranslateAnimation(0, 5, 0, 0);
        shakeAnim.setInterpolator(new CycleInterpolator(5));
        shakeAnim.setDuration(600);
        shakeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // All boxes show the error background while the shake plays.
                codeView.setAllEditTextBg(R.drawable.et_error_bg);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clear every code box from last to first and put focus back on the first
                VerificationCodeView view = codeView;
                // Assumes codeLength is no larger than the child count, since each child is cast
                // and used without a null check.
                for (int i = view.codeLength - 1; i >= 0; i--) {
                    EditText editText = (EditText) view.getChildAt(i);
                    editText.setText("");
                    editText.setBackgroundResource(view.inputBackground);
                    if (i == 0) {
                        editText.setCursorVisible(view.showCursor);
                        editText.requestFocus();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        codeView.startAnimation(shakeAnim);
    }

    public final void postShakeCodeView() {
        if(codeView != null) {
            // Posting queues the shake on the view's UI thread, so a caller on another thread can
            // trigger it.
            codeView.post(this::shakeCodeView);
        }
    }
}
