package app.sdk.impl;

import androidx.appcompat.app.AppCompatActivity;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.VerifieBean;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;

/**
 * The real-name dialog's listener for goVerification and verification: passes the verified status
 * (NOG_SDK_VERIFY_STATUS_NONAGE or _SUCCESS with its VerifieBean) on to the caller's listener.
 */
public class DetailFragment implements NOGValueCallbackListener {
    private final NOGCallbackListener listener;

    public DetailFragment(NOGCallbackListener listener, AppCompatActivity activity) {
        this.listener = listener;
    }

    @Override
    public void callback(NOGEnumerate nogEnumerate, Object data) {
        if (listener == null) {
            return;
        }
        if (nogEnumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_NONAGE) {
            listener.callback(nogEnumerate, "已实名认证-用户未成年", (VerifieBean) data);
        } else if (nogEnumerate == NOGEnumerate.NOG_SDK_VERIFY_STATUS_SUCCESS) {
            listener.callback(nogEnumerate, "已实名认证-用户成年", (VerifieBean) data);
        }
    }
}
