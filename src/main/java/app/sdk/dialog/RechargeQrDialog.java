/*
 * Shows a payment QR code for rechargeInfo and watches the order until it is paid. initView binds
 * the views, shows ailLayout and wechatLayout according to session flags, and calls loadQrCode.
 * loadQrCode POSTs the payment fields and decodes the Base64 image from the reply. It then stores
 * orderId, restarts a five-minute refreshTimer and a three-second pollTimer, and queries the order
 * once. Each pollTimer finish calls queryOrder. Its QrOrderCallback restarts pollTimer, so checks
 * repeat about every three seconds until payment, dismissal or an unhandled status. rechargeInfo
 * must be set before initView, since loadQrCode reads it directly.
 */
package app.sdk.dialog;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.net.request.HttpRequest;
import app.net2.HttpMethod;
import app.net2.callback.ApiCallback;
import app.pay.SdkSession;
import app.loading.LoadingManager;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.bean.gameuse.RechargeInfo;
import com.eldafen.nog_sdk.view.GradientTextView;
import com.eldafen.nog_sdk.view.PromptView;

import java.util.HashMap;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeQrDialog extends BaseDialog {

    public TextView countdownText;
    public ImageView qrImage;
    public RechargeInfo rechargeInfo;
    public PromptView promptView;
    public LinearLayout ailLayout;
    public LinearLayout wechatLayout;

    public GradientTextView refreshButton;
    public GradientTextView promptText;
    public GradientTextView qrBackground;

    /**
     * Filled from the "oid" field of each QR response and read by pollTimer. While it is null or
     * empty, queryOrder sends nothing.
     */
    public String orderId;

    /**
     * Set false in initView and true in onDismiss. loadQrCode and restartPollTimer check it, so a
     * late network reply cannot restart timers on a closed dialog.
     */
    private boolean dismissed;

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_qr_code_dialog_layout;
    }

    /**
     * Counts down five minutes in one-second ticks, showing the time left. When it finishes, it
     * fetches a new code.
     */
    public CountDownTimer refreshTimer = new CountDownTimer(300 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (countdownText != null) {
                StringBuilder builder = new StringBuilder();

                // Splits the remaining time into minutes and seconds. For 125000 ms, minutes is 2
                // and seconds is (125000 - 120000) / 1000 = 5, giving "2分05秒之后刷新". For 45000 ms
                // the minute part is empty, giving "45秒之后刷新".
                long minutes = millisUntilFinished / 60000;
                long seconds = (millisUntilFinished - minutes * 60000) / 1000;
                String minuteStr = minutes == 0 ? "" : minutes + "分";
                if (seconds < 10) {

                    builder.append(minuteStr + "0" + seconds + "秒");
                } else {
                    builder.append(minuteStr + "" + seconds + "秒");
                }
                countdownText.setText(builder.append("之后刷新").toString());
            }
        }

        @Override
        public void onFinish() {
            if (countdownText != null) {
                countdownText.setText("");
            }
            // Passes false, so the refresh overlay views keep whatever visibility they already
            // have.
            loadQrCode(false);
        }

    };

    /**
     * Only onFinish matters. Each start waits three seconds and then checks the order once.
     */
    public CountDownTimer pollTimer = new CountDownTimer(3 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            queryOrder(RechargeQrDialog.this, orderId);
        }
    };

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        countdownText = view.findViewById(R.id.ls_sdk_qr_code_countdown);
        qrImage = view.findViewById(R.id.ls_sdk_qr_code_img);
        promptView = view.findViewById(R.id.ls_sdk_recharge_qr_promptview);

        ailLayout = view.findViewById(R.id.nog_qr_ail);
        wechatLayout = view.findViewById(R.id.nog_qr_wx);
        // ailLayout follows isAccountActive and wechatLayout follows isPhoneBound.
        ailLayout.setVisibility(SdkSession.getInstance().isAccountActive() ? View.VISIBLE : View.GONE);
        wechatLayout.setVisibility(SdkSession.getInstance().isPhoneBound() ? View.VISIBLE : View.GONE);

        refreshButton = view.findViewById(R.id.qr_tv_refresh);
        promptText = view.findViewById(R.id.qr_tv_prompt);
        qrBackground = view.findViewById(R.id.qr_bg);

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadQrCode(true);
            }
        });

        // Cleared each time the view is built, so timers can start again on a dialog that was
        // dismissed earlier.
        dismissed = false;
        loadQrCode(false);
    }

    /**
     * refresh is true only for the refresh button. It also hides the overlay once the new image
     * arrives.
     */
    public final void loadQrCode(final boolean refresh) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("content", rechargeInfo.content);
        params.put("extra", rechargeInfo.extra);
        params.put("gameId", SdkSession.getInstance().getKeGameId());
        params.put("orderFee", rechargeInfo.orderFee);
        params.put("productId", rechargeInfo.productId);
        params.put("roleId", rechargeInfo.roleId);
        params.put("serverId", rechargeInfo.serverId);
        params.put("subject", rechargeInfo.subject);
        params.put("currencyType", rechargeInfo.currencyType);
        params.put("payType", rechargeInfo.payType);

        LoadingManager.getInstance().show(getActivity());

        WeakHashMap<String, String> signatureParam = new WeakHashMap<>();
        WeakHashMap<String, String> head = new WeakHashMap<>();
        // The JSON body is built from the payment fields in params. Separate, empty maps feed
        // buildHeaders for the request parameters and headers.
        String json = StringUtil2.buildSignedBody(params, "nonce", "ts", params, "sign", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        WeakHashMap<String, Object> requestParams = new WeakHashMap<>();
        WeakHashMap<String, String> headers = StringUtil2.buildHeaders(requestParams, signatureParam, head);

        HttpRequest request = new HttpRequest();
        request.configure(requestParams, headers, body, null, null, 0, 0, true);
        request.send(HttpMethod.POST_RAW, "/api/pay/getQrImage", new ApiCallback() {

            @Override
            public void onSuccess(Object data, int code, String source) {
                // The response is treated as a JSON string. getString throws JSONException if
                // "imge" or "oid" is missing, and that exception is only logged, leaving the old
                // image and starting no timers.
                String responseBody = (String) data;
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String image = jsonObject.getString("imge");
                    // orderId is updated before the image is checked, so a reply with an empty
                    // image still changes which order is polled.
                    orderId = jsonObject.getString("oid");

                    if (TextUtils.isEmpty(image)) {
                        showPrompt(RechargeQrDialog.this, "二维码错误");
                    } else {
                        byte[] imageBytes = Base64.decode(image, Base64.DEFAULT);
                        Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);//生成位图
                        qrImage.setImageBitmap(bmp);

                        // The countdownText check stands in for "views are bound" before the
                        // overlay views are touched.
                        if (refresh) {
                            if (countdownText != null) {
                                refreshButton.setVisibility(View.INVISIBLE);
                                promptText.setVisibility(View.INVISIBLE);
                                qrBackground.setVisibility(View.INVISIBLE);
                            }
                        }
                        // A reply arriving after dismissal still sets the image but starts no
                        // timer and sends no query.
                        if (dismissed) {
                            return;
                        }
                        // Cancelling first makes start() begin a fresh five-minute countdown
                        // instead of leaving the previous one running.
                        if (refreshTimer != null) {
                            refreshTimer.cancel();
                            refreshTimer.start();
                        }

                        // Arms the three-second timer and also queries immediately, so the first
                        // status check does not wait.
                        restartPollTimer(RechargeQrDialog.this);
                        queryOrder(RechargeQrDialog.this, orderId);
                    }
                } catch (JSONException e) {
                    ToolUtils.log("try异常:  " + e.toString());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showPrompt(RechargeQrDialog.this, "网络异常");
                ToolUtils.log("获取聚合二维码:  " + throwable.toString());
            }

            @Override
            public void onFailure(int code, String message, String source) {
                showPrompt(RechargeQrDialog.this, "" + message);
            }
        });
    }

    /**
     * Sends one GET for the order's status and lets QrOrderCallback decide whether to keep
     * polling. An empty oid sends nothing, so no callback fires and polling stops.
     */
    public static void queryOrder(RechargeQrDialog dialog, String oid) {
        if (TextUtils.isEmpty(oid)) {
            return;
        }

        //请求订单状态
        WeakHashMap<String, String> params = new WeakHashMap<>();
        WeakHashMap<String, String> head = new WeakHashMap<>();

        params.put("oid", oid);
        WeakHashMap<String, Object> signatureParam = new WeakHashMap<>();
        WeakHashMap<String, String> headers = StringUtil2.buildHeaders(signatureParam, params, head);

        HttpRequest request = new HttpRequest();
        request.configure(signatureParam, headers, null, null, null, 0, 0, true);
        request.send(HttpMethod.GET, "/api/order/" + oid, new QrOrderCallback(dialog));
    }

    /**
     * Cancelling before starting keeps only one three-second countdown pending; a dismissed dialog
     * is not re-armed.
     */
    public static void restartPollTimer(RechargeQrDialog dialog) {
        if (dialog.pollTimer != null && !dialog.dismissed) {
            dialog.pollTimer.cancel();
            dialog.pollTimer.start();
        }
    }

    /**
     * Does nothing when promptView is not bound.
     */
    public static void showPrompt(RechargeQrDialog dialog, String message) {
        if (dialog.promptView != null) {
            dialog.promptView.show(message);
        }
    }

    @Override
    public void listenerBackKey() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Set before the timers are cancelled, so a callback already in flight sees it and does
        // not re-arm pollTimer.
        dismissed = true;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }
}
