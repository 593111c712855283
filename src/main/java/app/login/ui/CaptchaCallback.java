/*
 * Handles the SDK reply to a graphic code request for a phone edit view. On success it swaps the
 * visible layouts, stores the reply's uuid in the view's graphCode and shows the Base64-decoded
 * img as a bitmap in clearIcon. Any other event, and a reply that fails JSON parsing or lacks
 * either key, ends in the same fixed toast.
 */
package app.login.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import com.dortetix.manager.numberOneUi.NumberOnePhoneEditView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

import app.support.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaCallback implements NOGCallbackListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final NumberOnePhoneEditView phoneView;

    public CaptchaCallback(NumberOnePhoneEditView phoneView) {
        this.phoneView = phoneView;
    }

    @Override
    public void callback(NOGEnumerate nogEnumerate, String toastMsg, Object result) {
        String resultMsg = (String) result;
        if (PatchProxy.proxy(new Object[]{nogEnumerate, toastMsg, resultMsg}, this, changeQuickRedirect, false, 1311, new Class[]{NOGEnumerate.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (nogEnumerate == NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS) {
            // The layouts are switched before parsing, so a reply that then fails to parse still
            // leaves the code layout shown while the toast appears.
            phoneView.successLayout.setVisibility(View.INVISIBLE);
            phoneView.codeLayout.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject = new JSONObject(resultMsg);
                phoneView.graphCode = jsonObject.getString("uuid");
                // The img value is Base64 text; the decoded bytes go to BitmapFactory, which
                // returns null when they are not a recognised image.
                byte[] bytes = Base64.decode(jsonObject.getString("img"), Base64.DEFAULT);
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                phoneView.clearIcon.setImageBitmap(decodeByteArray);
                // This return is the only thing that keeps a parsed success from reaching the
                // toast below.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.showToast("验证码获取次数过多，请明天再来");
    }
}
