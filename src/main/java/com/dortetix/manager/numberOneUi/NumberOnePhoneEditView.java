/*
 * Phone-number login form that inflates its layout, wires listeners for the phone field, the SMS
 * code field and a get-code button, and runs a resend countdown. Releasing the button inside its
 * bounds while it is not gray sends a "login" SMS code request through GameSdkHelper. When the
 * login panel's mode is 0, the SDK is first asked whether the number is registered. A successful
 * send starts a 60-second countdown and swaps codeLayout for successLayout, while a graph-code
 * reply fetches a picture captcha. The button's gray state doubles as its enabled flag.
 */
package com.dortetix.manager.numberOneUi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.anim.ScaleAnimations;
import app.game.sdk.GameSdkHelper;
import app.support.Logger;
import app.login.ui.CaptchaCallback;
import app.login.ui.ClearPhoneClickListener;
import app.login.ui.CursorToEndClickListener;
import app.login.ui.LoginPanel;
import app.login.ui.PhoneClickListener;
import app.login.ui.PhoneCodeWatcher;
import app.login.ui.PhoneFocusListener;
import app.login.ui.PhoneTextWatcher2;

import com.dortetix.h5game.MainActivity;
import com.dortetix.manager.ui.GrayRelativeLayout;
import com.dortetix.manager.ui.StrokeTextView;
import com.dortetix.h5game.R;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import java.util.Timer;
import java.util.TimerTask;

public class NumberOnePhoneEditView extends RelativeLayout{
    /**
     * Static, so one value is shared by every instance; restorePhone copies it into phoneInput.
     */
    public static String savedPhone = "";



    public GrayRelativeLayout getCodeButton;
    public StrokeTextView getCodeText;
    public EditText phoneInput;
    public ImageView closeIcon;
    public FrameLayout successLayout;
    public EditText codeInput;
    public LinearLayout codeLayout;
    public EditText graphCodeInput;//图形验证码
    public ImageView clearIcon;

    /**
     * Seconds left before a new code may be requested; getCodeCD sets it to 60 and the timer
     * lowers it by one per tick on the UI thread.
     */
    public int countdown = 0;

    /**
     * An empty value means no picture captcha is in play, and the send then passes empty text
     * instead of graphCodeInput's contents.
     */
    public String graphCode = "";

    public NumberOnePhoneEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(context, R.layout.number_one_phone_edit_layout, this);

        this.setOnClickListener(new PhoneClickListener(this));

        getCodeButton = this.findViewById(R.id.getPhoneCodeBtn);
        getCodeText = this.findViewById(R.id.getCodeText);

        phoneInput = findViewById(R.id.userNameInput);
        closeIcon = findViewById(R.id.closeIcon);
        successLayout = findViewById(R.id.codeSuccessLayout);
        codeInput = findViewById(R.id.phoneCodeInput);
        codeLayout = findViewById(R.id.codeLayout);
        graphCodeInput = findViewById(R.id.graphCodeInput);
        clearIcon = findViewById(R.id.clearIcon);

        // Four marker views, of which setCodeSelectIndex shows at most one.
        codeSelectViews = new View[4];
        codeSelectViews[0] = findViewById(R.id.codeSelectView0);
        codeSelectViews[1] = findViewById(R.id.codeSelectView1);
        codeSelectViews[2] = findViewById(R.id.codeSelectView2);
        codeSelectViews[3] = findViewById(R.id.codeSelectView3);
        // No slot matches -1, so all four markers start invisible.
        setCodeSelectIndex(-1);
        getCodeBtnLogic();

        initPhone();
        initCodeInput();
    }

    // 供外部监听器调用的访问方法
    public static void hideKeyboardFor(NumberOnePhoneEditView view) {
        view.hideKeyboard();
    }

    public static void setCodeSelectIndexFor(NumberOnePhoneEditView view, int index) {
        view.setCodeSelectIndex(index);
    }

    public static void startCodeCountdownFor(NumberOnePhoneEditView view) {
        view.getCodeCD();
    }

    public View[] codeSelectViews;
    /**
     * Indexes above 3 clamp to 3, so 5 shows the last marker; negative indexes match no slot and
     * hide every marker.
     */
    private void setCodeSelectIndex(int i) {
        if (i > 3) {
            i = 3;
        }
        for (int j = 0; j < codeSelectViews.length; j++)
        {
            if (i == j) {
                codeSelectViews[j].setVisibility(View.VISIBLE);
            } else {
                codeSelectViews[j].setVisibility(View.INVISIBLE);
            }
        }
    }



    private void getCodeBtnLogic() {
        // Starts gray, so no request can be sent until setGray(false) runs, as the countdown does
        // when the phone field holds 11 characters.
        getCodeButton.setGray(true);

        getCodeButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event is consumed by returning true, so the press scaling and the send
                // both happen here rather than through a click listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The keyboard is hidden on every press, even while the button is gray.
                        hideKeyboardFor(NumberOnePhoneEditView.this);

                        // A gray button returns before scaling, so it shows no press feedback.
                        if (getCodeButton.getGray()) return true;

                        getCodeButton.setScaleX(0.9f);
                        getCodeButton.setScaleY(0.9f);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The scale is reset before the checks, so any release restores full size
                        // even when nothing is sent.
                        getCodeButton.setScaleX(1f);
                        getCodeButton.setScaleY(1f);

                        // Sends only if the button is enabled and the finger was lifted inside the
                        // view, so dragging off the button cancels the request.
                        if (getCodeButton.getGray() || !ScaleAnimations.isInside(v, event)) return true;

                        // One result handler serves both the registered-check path and the
                        // direct-send path.
                        NOGCallbackListener<String> listener = new NOGCallbackListener<String>() {
                            @Override
                            public void callback(NOGEnumerate nogEnumerate, String code, String message) {
                                if (nogEnumerate == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS) {
                                    startCodeCountdownFor(NumberOnePhoneEditView.this);
                                    successLayout.setVisibility(View.VISIBLE);
                                    codeLayout.setVisibility(View.INVISIBLE);
                                } else if (nogEnumerate == NOGEnumerate.NOG_SDK_API_REQUEST_ERROR) {
                                    Logger.showToast("验证码获取次数过多，请稍后再来");
                                } else if (nogEnumerate == NOGEnumerate.LOGIN_GO_GRAPH_CODE) {
                                    // The old captcha id is cleared before a new picture is
                                    // fetched, so a send made in between carries no stale picture
                                    // text.
                                    graphCode = "";
                                    GameSdkHelper.fetchPictureCode(new CaptchaCallback(NumberOnePhoneEditView.this));
                                }
                            }
                        };

                        // A missing LoginPanel instance yields -1, which takes the direct-send
                        // branch below.
                        int panelMode = LoginPanel.instance != null ? LoginPanel.instance.mode : -1;
                        if (panelMode == 0) {
                            // 先确认该号码已注册，再发送验证码
                            String phone = phoneInput.getText().toString();
                            NumberOneGameSDK.defaultSDK().getUserRegisterInfo(phone, new NOGCallbackListener<String>() {
                                @Override
                                public void callback(NOGEnumerate nogEnumerate, String code, String message) {
                                    if (nogEnumerate == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS) {
                                        // Only a message of "1" sends the code. Any other message
                                        // shows the not-registered toast, while a null message or
                                        // a failed request ends silently.
                                        if (message != null) {
                                            if ("1".equals(message)) {
                                                String tmpGraphCode = graphCode;
                                                // The typed picture text is sent only while a
                                                // captcha id is held.
                                                String tmpText = TextUtils.isEmpty(tmpGraphCode) ? "" : graphCodeInput.getText().toString();
                                                GameSdkHelper.sendPhoneCode(phoneInput.getText().toString(), "login",
                                                        tmpGraphCode, tmpText, null, listener);

                                            } else {
                                                Logger.showToast("该号码还没有注册过，请先注册");
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            String tmpGraphCode = graphCode;
                            String tmpText = TextUtils.isEmpty(tmpGraphCode) ? "" : graphCodeInput.getText().toString();
                            GameSdkHelper.sendPhoneCode(phoneInput.getText().toString(), "login",
                                    tmpGraphCode, tmpText, null, listener);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        getCodeButton.setScaleX(1f);
                        getCodeButton.setScaleY(1f);
                        break;
                }
                return true;
            }
        });
    }


    /**
     * Each call schedules a new Timer whose first tick comes after 1000 ms. The first tick shows
     * "重新获取(59)", and the sixtieth drops the number and cancels the timer. The button is re-grayed
     * on every tick.
     */
    private void getCodeCD() {
        countdown = 60;
        getCodeText.setText("重新获取(" + countdown + ")");
        getCodeButton.setGray(true);

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Timer ticks run on a background thread, so each one is posted to the UI
                        // thread through MainActivity.appContext cast to Activity before the views
                        // are touched.
                        countdown--;
                        if (countdown <= 0) {
                            getCodeText.setText("重新获取");

                            // When the countdown ends, the button is re-enabled only if the phone
                            // field holds exactly 11 characters; otherwise it stays gray.
                            if (phoneInput.getText().toString().length() == 11)
                                getCodeButton.setGray(false);
                            timer.cancel();
                        } else {
                            getCodeText.setText("重新获取(" + countdown + ")");
                            getCodeButton.setGray(true);
                        }
                    }
                });
            }
        }, 1000, 1000);
    }


    // 隐藏键盘
    public final void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) MainActivity.appContext.getSystemService (Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses this view's own window token, so it is a no-op while the view is not attached.
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        // Runs before super, so the keyboard is dismissed while the view is being detached.
        hideKeyboard();

        super.onDetachedFromWindow();
    }


    private void initPhone() {
        // 历史号码
        restorePhone();
        // restorePhone has already run, so the restored text does not reach PhoneTextWatcher2.
        phoneInput.addTextChangedListener(new PhoneTextWatcher2(this));
        ScaleAnimations.attachPressAnimation(closeIcon);
        closeIcon.setOnClickListener(new ClearPhoneClickListener(this));
    }

    public void restorePhone() {
        phoneInput.setText(savedPhone);
    }

    /**
     * 初始化短信验证码输入框
     */
    private void initCodeInput() {
        codeInput.setOnClickListener(new CursorToEndClickListener(this));
        codeInput.setOnFocusChangeListener(new PhoneFocusListener(this));
        codeInput.addTextChangedListener(new PhoneCodeWatcher(this));
    }

}
