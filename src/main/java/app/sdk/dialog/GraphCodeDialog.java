/*
 * Image-captcha step before an SMS code is sent: it fetches a captcha image from /api/imgCaptcha,
 * lets the user type the answer, and passes phone, bizType, the captcha uuid and the answer to
 * PaymentManager.sendCaptcha. Callers set phone, bizType and verifyListener on the instance before
 * it is shown, because initView reads phone and GraphCodeCallback reports the send result through
 * verifyListener. captchaUuid ties the typed answer to the last image loaded, and tapping the
 * image loads a new one.
 */
package app.sdk.dialog;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import app.net.request.HttpRequest;
import app.net2.HttpMethod;
import app.net2.callback.ApiCallback;
import app.pay.PaymentManager;
import app.loading.LoadingManager;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.view.GradientTextView;
import com.eldafen.nog_sdk.view.PromptView;

import java.util.WeakHashMap;

import org.json.JSONObject;

public class GraphCodeDialog extends BaseDialog {
    public TextView phoneText;
    public EditText codeEdit;
    public ImageView captchaImage;
    public GradientTextView sendButton;
    /**
     * Replaced on each successful captcha load and sent along with the answer; null until the
     * first load succeeds.
     */
    public String captchaUuid;
    public String phone;
    public String bizType;
    public PromptView prompt;
    public VerifyListener verifyListener;

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_graph_code_view_layout;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        phoneText = view.findViewById(R.id.ls_sdk_graph_code_phone);
        codeEdit = view.findViewById(R.id.ls_sdk_graph_code_edittext);
        captchaImage = view.findViewById(R.id.ls_sdk_graph_code_pic);
        sendButton = view.findViewById(R.id.ls_sdk_graph_code_send);
        prompt = view.findViewById(R.id.ls_sdk_gtaph_code_prompt);

        view.findViewById(R.id.iv_gtaph_code_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GraphCodeDialog.this.dismissAllowingStateLoss();
            }
        });

        // Without a phone the hint keeps its layout default; with one, 13812345678 appears as
        // 138****5678.
        if (!TextUtils.isEmpty(phone)) {
            String maskedPhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            phoneText.setText("验证成功后对" + maskedPhone + "发送短信验证码");
        }

        codeEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // The send button is enabled only while the input is non-empty. The disabled color is
            // the same orange with a 4d alpha prefix, so the button shows faded.
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    GraphCodeDialog.this.sendButton.setBgColor(Color.parseColor("#FF9921"));
                    GraphCodeDialog.this.sendButton.setEnabled(true);
                    return;
                }
                GraphCodeDialog.this.sendButton.setBgColor(Color.parseColor("#4dFF9921"));
                GraphCodeDialog.this.sendButton.setEnabled(false);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // captchaUuid holds whatever the latest load stored, so the answer must match the
                // image currently shown.
                PaymentManager.sendCaptcha(getActivity(), phone, bizType, captchaUuid, codeEdit.getText().toString()
                        , new GraphCodeCallback(GraphCodeDialog.this));
            }
        });
        captchaImage.setOnClickListener(view12 -> onCaptchaClick(view12));

        // The first captcha is requested as soon as the views are bound.
        loadCaptcha();
    }

    private void onCaptchaClick(View view) {
        loadCaptcha();
    }

    @Override
    public void listenerBackKey() {
        dismissAllowingStateLoss();
    }

    /**
     * Shows the loading indicator, builds request headers with StringUtil2.buildHeaders from three
     * fresh maps, then sends a GET. The returned header map replaces the third map before it is
     * passed to configure.
     */
    public final void loadCaptcha() {
        LoadingManager.getInstance().show(getContext());
        WeakHashMap<String, Object> weakHashMap = new WeakHashMap();
        WeakHashMap<String, String> weakHashMap2 = new WeakHashMap();
        WeakHashMap<String, String> weakHashMap3 = new WeakHashMap();
        weakHashMap3 = StringUtil2.buildHeaders(weakHashMap, weakHashMap2, weakHashMap3);
        HttpRequest request = new HttpRequest();
        request.configure(weakHashMap, weakHashMap3
                , null, null
                , null, 0, 0, true);
        request.send(HttpMethod.GET, "/api/imgCaptcha", new ApiCallback() {
                    public void onSuccess(Object responseObj, int code, String responseText) {
                        String captchaJson = (String) responseObj;
                        try {
                            // Clearing the input fires the TextWatcher, so the send button stays
                            // disabled until a new answer is typed.
                            GraphCodeDialog.this.codeEdit.setText("");
                            JSONObject captcha = new JSONObject(captchaJson);
                            GraphCodeDialog.this.captchaUuid = captcha.getString("uuid");
                            // The captcha image arrives as Base64-encoded bytes
                            byte[] decode = Base64.decode(captcha.getString("img"), Base64.DEFAULT);
                            GraphCodeDialog.this.captchaImage.setImageBitmap(BitmapFactory
                                    .decodeByteArray(decode, 0, decode.length));
                        } catch (Exception e) {
                            // A missing uuid or img key, bad JSON or bad Base64 ends up here and
                            // is only logged.
                            ToolUtils.log(StringUtil2.newBuilder("try异常:  ").append(e.toString()).toString());
                        }
                    }

                    // A null error string is shown as the text null because of the string
                    // concatenation.
                    public void onFailure(int resultCode, String error, String url) {
                        if (GraphCodeDialog.this.prompt != null) {
                            GraphCodeDialog.this.prompt.show("" + error);
                        }
                    }

                    public void onError(Throwable t) {
                        if (GraphCodeDialog.this.prompt != null) {
                            GraphCodeDialog.this.prompt.show("网络异常");
                        }
                        ToolUtils.log(StringUtil2.newBuilder("请求图形验证码:  ").append(t.toString()).toString());
                    }
                });
    }

    public interface VerifyListener {
        void onVerified();
    }
}
