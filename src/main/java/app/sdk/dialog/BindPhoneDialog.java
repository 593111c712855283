/*
 * Dialog that binds a phone number to the current account. The get-code button sends an SMS
 * captcha request through PaymentManager.sendCaptcha. A 102 failure opens the graph-code dialog
 * instead; other results restart a 60-second countdown. The confirm button posts the code and
 * encoded phone as a signed JSON body to /api/bindPhone. A UserInfo2 reply is saved to SdkSession,
 * reported to the unified listener and closes the dialog. The countdown timer is shared by the
 * click handler, the network callbacks and onDestroyView.
 */
package app.sdk.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import app.net2.callback.ApiCallback;
import app.net.request.HttpRequest;
import app.net2.HttpMethod;
import app.pay.PaymentManager;
import app.pay.SdkSession;
import app.model.UserInfo2;
import app.loading.LoadingManager;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.NumberOneGameSDK;
import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.view.EditTextDeleteOrLook;
import com.eldafen.nog_sdk.view.GradientTextView;
import com.eldafen.nog_sdk.view.PromptView;

import java.util.HashMap;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {

  public EditTextDeleteOrLook phoneInput;
  public EditText captchaInput;
  public TextView captchaButton;
  public GradientTextView sureButton;
  public PromptView promptView;
  /**
   * Created in initView and reused for every 102 response; its verifyListener is a PayTaskCallback
   * bound to this dialog.
   */
  public GraphCodeDialog graphCodeDialog;
  /**
   * Null once onDestroyView has run, which turns any later restartCountDown call into a no-op.
   */
  public CountDownTimer countDownTimer;


  @Override
  public int getLayoutId() {
    return R.layout.nog_sdk_bind_phone_dialog_layout;
  }

  @Override
  public void initView(View view, Bundle savedInstanceState) {
    phoneInput = view.findViewById(R.id.ls_sdk_phone);
    captchaInput = view.findViewById(R.id.ls_sdk_bind_phone_veridied);
    captchaButton = view.findViewById(R.id.ls_sdk_bind_phone_get_veridied);
    sureButton = view.findViewById(R.id.ls_sdk_bind_phone_sure);
    promptView = view.findViewById(R.id.ls_sdk_bind_phone_prompt);
    view.findViewById(R.id.iv_bind_phone_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissAllowingStateLoss();
      }
    });
    graphCodeDialog = new GraphCodeDialog();
    graphCodeDialog.verifyListener = new PayTaskCallback(this);
    // Runs 60 * 1000 = 60000 ms in total and ticks every 1000 ms.
    countDownTimer = new SmsCodeTimer(this, 60 * 1000, 1000);
    captchaButton.setEnabled(false);
    captchaButton.setOnClickListener(this);
    sureButton.setEnabled(false);
    sureButton.setOnClickListener(this);
    phoneInput.listener = new PhoneTextWatcher(this);
  }

  @Override
  public void listenerBackKey() {
    dismissAllowingStateLoss();
  }

  @Override
  public void onDestroyView() {
    // Cancelling stops further ticks after the views are gone. Nulling the field makes late
    // network callbacks skip restartCountDown's work.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    super.onDestroyView();
  }

  /**
   * Cancels before starting so a running countdown restarts from its full duration. Does nothing
   * once the timer has been cleared.
   */
  public static void restartCountDown(BindPhoneDialog dialog) {
    if (dialog.countDownTimer != null) {
      dialog.countDownTimer.cancel();
      dialog.countDownTimer.start();
    }
  }


  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.ls_sdk_bind_phone_get_veridied) {
      // A request goes out only while the button shows one of these two labels; any other label
      // makes the click do nothing.
      if ("获取验证码".equals(captchaButton.getText().toString())|| "重新获取".equals(captchaButton.getText().toString())) {
        if (ToolUtils.isValidPhone(phoneInput.getText().toString())) {
          String bizType = "bindPhone";
          // Binding sends operator and registerSource as empty strings.
          String operator = "";
          String registerSource = "";
          PaymentManager.sendCaptcha(getActivity(), phoneInput.getText().toString(),bizType,operator,registerSource, new ApiCallback() {
            @Override
            public void onFailure(int code, String msg, String body) {
              // Code 102 opens the graph-code dialog with the typed phone and bizType "bindPhone".
              // It returns without a prompt and without restarting the countdown;
              // PayTaskCallback takes over from there.
              if (code == 102) {
                if (graphCodeDialog != null) {
                  graphCodeDialog.phone = phoneInput.getText().toString();
                  graphCodeDialog.bizType = "bindPhone";
                  graphCodeDialog.showAllowingStateLoss(getFragmentManager(), "");
                  return;
                }
              }
              // Reached for any code other than 102, or for 102 when there is no graph-code
              // dialog. The server message is shown (a null msg prints as "null") and the
              // countdown still restarts.
              if (promptView !=null){promptView.show(""+msg);}
              restartCountDown(BindPhoneDialog.this);
            }

            @Override
            public void onSuccess(Object object, int code, String msg) {
              String temp = (String) object;
              restartCountDown(BindPhoneDialog.this);
            }

            @Override
            public void onError(Throwable t) {

              // A transport error also restarts the countdown, just like a server-side failure.
              if (promptView !=null){promptView.show("网络异常");}
              restartCountDown(BindPhoneDialog.this);
            }
          });
        } else {
          promptView.show("请输入正确手机号");
          return;
        }
      }
    } else if (id == R.id.ls_sdk_bind_phone_sure) {
      // Only an empty code is rejected here; the phone field is not checked again on submit.
      if (TextUtils.isEmpty(captchaInput.getText().toString())) {
        promptView.show("请输入验证码");
        return;
      }
      HashMap params = new HashMap<>();
      params.put("captcha", captchaInput.getText().toString());
      // The phone goes through ToolUtils.encode, while the captcha is sent as typed.
      params.put("phone", ToolUtils.encode( phoneInput.getText().toString()));
      params.put("gameId", SdkSession.getInstance().getKeGameId());
      LoadingManager.getInstance().show(getActivity());
      WeakHashMap header = new WeakHashMap<>();
      WeakHashMap queryPara = new WeakHashMap<>();
      // params is passed as all three maps, with the key names nonce, ts and sign. The string it
      // returns becomes the JSON request body below.
      String s = StringUtil2.buildSignedBody(params, "nonce", "ts", params, "sign", params);
      RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), s);
      WeakHashMap<String, Object> params2 = new WeakHashMap<>();
      // header is replaced by what buildHeaders returns for the empty params2 and queryPara maps.
      header = StringUtil2.buildHeaders(params2, header, queryPara);
      HttpRequest request = new HttpRequest();
      request.configure(params2, header, body, null, null, 0, 0, true);
      ApiCallback<UserInfo2> callback = new ApiCallback<UserInfo2>() {
        @Override
        public void onFailure(int code, String msg, String body) {
          // On failure the dialog stays open, so the user can correct the code and submit again.
          if (promptView !=null){promptView.show(""+msg);}
        }

        @Override
        public void onSuccess(UserInfo2 object, int code, String msg) {
          UserInfo2 userInfo = (UserInfo2) object;
          // The session is updated before its phone is read into the sdkPhone entry of the bind
          // event.
          SdkSession.getInstance().saveUserInfo(userInfo);
          if (NumberOneGameSDK.defaultSDK().getUnifiedListener() != null) {
            HashMap<String, Object> map = new HashMap();
            map.put("sdkPhone",SdkSession.getInstance().getPhone());
            NumberOneGameSDK.defaultSDK().getUnifiedListener().callback(NOGEnumerate.NOG_SDK_BIND_PHONE, "手机号绑定成功", map);
          }
          BindPhoneDialog.this.dismissAllowingStateLoss();
        }

        @Override
        public void onError(Throwable t) {
          if (promptView !=null){promptView.show("网络异常");}
          ToolUtils.log("绑定手机号:  " + t.toString());
        }
      };
      // The response is delivered to callback typed as UserInfo2.
      request.send(HttpMethod.POST_RAW, "/api/bindPhone", callback);
    }
  }
}
