/*
 * Keeps the logged-in user's fields in LocalStorage and derives the WeChat app id, game id and API
 * base URL from an assigned InitParameter. Every user-state getter reads storage on each call,
 * falling back to -1 for the uid, 0 for verify status and pay method, and empty strings for the
 * OAID and phone. PaymentManager reads the game id and WeChat app id from the shared instance, so
 * initParameter must be assigned before any request.
 */
package app.pay;

import android.text.TextUtils;
import android.util.Base64;

import common.tools.ToolUtils;

import app.model.PayConfig;
import app.model.UserInfo2;

import com.eldafen.nog_sdk.bean.gameuse.InitParameter;

import java.util.UUID;

/**
 * Process-wide holder of the login state stored in LocalStorage under SP_DORTETIX_* keys, plus the
 * PayConfig and InitParameter that other code assigns directly.
 */
public class SdkSession {

    /**
     * Public and mutable, so code elsewhere can replace the shared session directly.
     */
    public static SdkSession instance;
    /**
     * Null until assigned; the four flag getters below return true while it is null.
     */
    public PayConfig status;
    /**
     * Null until assigned; getWxAppid and getKeGameId then return empty strings and getBaseUrl the
     * default URL.
     */
    public InitParameter initParameter;

    /**
     * Creates the instance on first call without any lock, so first use should happen on a single
     * thread.
     */
    public static SdkSession getInstance() {
        if (instance==null){
            instance = new SdkSession();

        }
        return instance;
    }

    public String getAccessToken() {
        return LocalStorage.getInstance().getString("SP_DORTETIX_SDK_ACCESSTOKEN");
    }

    public int getUid() {
        // The result is discarded; the call is made for its effect before the static preferences
        // field is read.
        LocalStorage.getInstance();
        return LocalStorage.preferences.getInt("SP_DORTETIX_SDK_UID", -1);
    }

    public int getVerifyStatus() {
        LocalStorage.getInstance();
        return LocalStorage.preferences.getInt("SP_DORTETIX_SDK_VERIFY_STATUS", 0);
    }

    public int getPayMethod() {
        LocalStorage.getInstance();
        return LocalStorage.preferences.getInt("SP_DORTETIX_SDK_PAY_METHOD", 0);
    }

    public void setPayMethod(int payMethod) {
        LocalStorage.getInstance().put("SP_DORTETIX_SDK_PAY_METHOD", payMethod);
    }

    public String getUniqueCode() {
        return LocalStorage.getInstance().getString("SP_DORTETIX_SDK_UNIQUE_CODE");
    }

    /**
     * Generates and stores a random UUID when none is stored or the stored one is empty, so later
     * calls return the same id; clearUserInfo leaves this key in place.
     */
    public String getRegisterUuid() {
        LocalStorage.getInstance();
        String uuid = LocalStorage.preferences.getString("SP_DORTETIX_LOGIN_REGISTER_UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            LocalStorage.getInstance().put("SP_DORTETIX_LOGIN_REGISTER_UUID", uuid);
        }
        return uuid;
    }

    public String getOaid() {
        LocalStorage.getInstance();
        return LocalStorage.preferences.getString("SP_DORTETIX_SDK_OAID", "");
    }

    /**
     * The two fixed values compared here are stored as an empty string instead, so getOaid then
     * returns empty.
     */
    public void setOaid(String oid) {
        if ("0000000000000000000000000000000000000000000000000000000000000000".equals(oid)
                || "00000000-0000-0000-0000-000000000000".equals(oid)) {
            oid = "";
        }
        LocalStorage.getInstance().put("SP_DORTETIX_SDK_OAID", oid);
    }

    /**
     * Decodes the stored value from Base64 and decrypts it with ToolUtils.decrypt; any exception
     * is logged and yields an empty string. saveUserInfo stores userInfo.phone unchanged, so that
     * value must already be in this encrypted Base64 form.
     */
    public String getPhone() {

        String encrypted = LocalStorage.getInstance().getString("SP_DORTETIX_SDK_PHONE");
        String decrypted = "";
        try {
            byte[] decode = Base64.decode(encrypted, Base64.DEFAULT);
            byte[] bytes = ToolUtils.decrypt(decode, "YOUR_SECRET_KEY_".getBytes("UTF-8"), 2);;
            decrypted = new String(bytes, "UTF-8");
        } catch (Exception e) {
            ToolUtils.log("try异常:  " + e.toString());
        }

        if (TextUtils.isEmpty(decrypted)) {
            return "";
        }
        return decrypted;
    }

    /**
     * Never returns null; payWithWechat creates and registers the WeChat API with this value.
     */
    public String getWxAppid() {
        if (initParameter == null) return "";
        return !TextUtils.isEmpty(initParameter.wxAppid) ? initParameter.wxAppid : "";
    }

    public String getKeGameId() {
        if (initParameter == null) return "";
        return !TextUtils.isEmpty(initParameter.keGameId) ? initParameter.keGameId : "";
    }

    /**
     * A null userInfo leaves storage untouched; the nickname is stored although no getter here
     * reads it.
     */
    public void saveUserInfo(UserInfo2 userInfo) {
        if (userInfo == null) return;
        LocalStorage.getInstance().put("SP_DORTETIX_SDK_ACCESSTOKEN", userInfo.accessToken);
        LocalStorage.getInstance().put("SP_DORTETIX_SDK_UID", userInfo.userId);
        LocalStorage.getInstance().put("SP_DORTETIX_SDK_PHONE", userInfo.phone);
        LocalStorage.getInstance().put("SP_DORTETIX_SDK_NICKNAME", userInfo.nickname);
        LocalStorage.getInstance().put("SP_DORTETIX_SDK_PAY_METHOD", userInfo.payMethod);
        LocalStorage.getInstance().put("SP_DORTETIX_SDK_UNIQUE_CODE", userInfo.uniqueCode);
        LocalStorage.getInstance().put("SP_DORTETIX_SDK_VERIFY_STATUS", userInfo.verifyStatus);
    }

    /**
     * Removes the same seven keys that saveUserInfo writes; the register UUID and OAID are kept.
     */
    public void clearUserInfo() {
        LocalStorage.getInstance().remove("SP_DORTETIX_SDK_ACCESSTOKEN");
        LocalStorage.getInstance().remove("SP_DORTETIX_SDK_UID");
        LocalStorage.getInstance().remove("SP_DORTETIX_SDK_PHONE");
        LocalStorage.getInstance().remove("SP_DORTETIX_SDK_NICKNAME");
        LocalStorage.getInstance().remove("SP_DORTETIX_SDK_PAY_METHOD");
        LocalStorage.getInstance().remove("SP_DORTETIX_SDK_UNIQUE_CODE");
        LocalStorage.getInstance().remove("SP_DORTETIX_SDK_VERIFY_STATUS");
    }

    /**
     * Each of these four flags is true when status is null, otherwise true only when its PayConfig
     * field equals 1.
     */
    public boolean isPhoneBound() {
        return status == null || status.wxScanWithdrawal == 1;
    }

    public boolean isRealNameRequired() {
        return status == null || status.wxWithdrawal == 1;
    }

    public boolean isAccountActive() {
        return status == null || status.aliScanWithdrawal == 1;
    }

    public boolean isMinor() {
        return status == null || status.aliWithdrawal == 1;
    }

    /**
     * Chooses the default sdk URL without initParameter, the sdk.debug URL in debug mode, then
     * initParameter.baseUrl if set, else the default. Both ServerSettings results get a trailing
     * slash appended, but baseUrl is returned exactly as it was set.
     */
    public String getBaseUrl() {
        if (initParameter == null) return app.config.ServerSettings.url("sdk", "https://sdk-api.vendor.example") + "/";
        if (initParameter.isDebug) return app.config.ServerSettings.url("sdk.debug", "http://203.0.113.10:8087") + "/";
        return !TextUtils.isEmpty(initParameter.baseUrl) ? initParameter.baseUrl : app.config.ServerSettings.url("sdk", "https://sdk-api.vendor.example") + "/";
    }
}
