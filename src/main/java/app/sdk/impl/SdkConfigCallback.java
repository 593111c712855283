package app.sdk.impl;

import android.text.TextUtils;

import app.net2.callback.ApiCallback;
import app.pay.LocalStorage;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import org.json.JSONObject;

/**
 * Reply of GET /api/config/{gid}, the SDK's own config. Its user agreement and privacy policy texts
 * ("userAgreement", "privacyAgreement") are stored for the login dialog's agreement pages; the
 * config goes to the listener when there is one (initSDK passes none).
 */
public class SdkConfigCallback extends ApiCallback<String> {

    private final NOGCallbackListener listener;

    public SdkConfigCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result, int code, String msg) {
        JSONObject config;
        try {
            config = new JSONObject(result);
        } catch (Exception e) {
            onError(e);
            return;
        }
        String userAgreement = config.optString("userAgreement");
        String privacyAgreement = config.optString("privacyAgreement");
        if (!TextUtils.isEmpty(userAgreement)) {
            LocalStorage.getInstance().put("SP_NOG_SDK_USER_AGREEMENT", userAgreement);
        }
        if (!TextUtils.isEmpty(privacyAgreement)) {
            LocalStorage.getInstance().put("SP_NOG_SDK_PRIVACY_AGREEMENT", privacyAgreement);
        }
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "sdk配置获取成功: " + msg, result);
        }
    }

    @Override
    public void onFailure(int code, String msg, String result) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "sdk配置获取失败: " + msg, result);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (listener != null) {
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "sdk配置获取失败: " + throwable.toString(), null);
        }
    }
}
