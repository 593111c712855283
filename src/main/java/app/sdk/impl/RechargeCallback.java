package app.sdk.impl;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.ProductInfo;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;

/**
 * The recharge center's listener for recharge: the paid order (NOG_SDK_RECHARGE_BACK_INFO with its
 * ProductInfo) goes to the caller's listener.
 */
public class RechargeCallback implements NOGValueCallbackListener {
    private final NOGCallbackListener listener;

    public RechargeCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void callback(NOGEnumerate nogEnumerate, Object data) {
        if (listener != null && nogEnumerate == NOGEnumerate.NOG_SDK_RECHARGE_BACK_INFO) {
            listener.callback(nogEnumerate, "充值完成", (ProductInfo) data);
        }
    }
}
