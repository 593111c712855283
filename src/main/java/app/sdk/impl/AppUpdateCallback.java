/*
 * Reports an app-update check to an optional listener. Success passes the AppUpdataBean, while
 * failure and exception pass null. Before forwarding, a non-null bean gets its deviceId set from
 * SdkSession's registered UUID, so the listener receives the device identifier along with the
 * update data.
 */
package app.sdk.impl;

import app.net2.callback.ApiCallback;
import app.pay.SdkSession;

import com.eldafen.nog_sdk.NOGEnumerate;
import com.eldafen.nog_sdk.bean.gameuse.AppUpdataBean;
import com.eldafen.nog_sdk.callback.NOGCallbackListener;

/**
 * app更新查询回调
 */
public class AppUpdateCallback extends ApiCallback<AppUpdataBean> {

    private final NOGCallbackListener listener;

    public AppUpdateCallback(NOGCallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(AppUpdataBean o, int code, String msg){
        AppUpdataBean data = (AppUpdataBean) o;

        if(listener != null){
            // A null bean is still reported as success, just without the deviceId step; the bean
            // is also only stamped when a listener exists.
            if(data != null){
                data.deviceId = SdkSession.getInstance().getRegisterUuid();
            }

            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_SUCCESS, "app更新查询成功: " + msg, data);
        }
    }

    @Override
    public void onFailure(int code, String msg, String result){

        if(listener != null){
            // The server's result text is discarded here, so the listener gets null data instead.
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "app更新查询失败: " + msg, null);
        }
    }

    @Override
    public void onError(Throwable throwable){

        if(listener != null){
            listener.callback(NOGEnumerate.NOG_SDK_API_REQUEST_ERROR, "app更新查询失败: " + throwable.toString(), null);
        }
    }
}
