package app.raldetor;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sh.sdk.raldetor.listener.AppGetInstallListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能: 闪联代理
 */
public final class RaldeTorProxy implements AppGetInstallListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onGetInstallFinish(String info) {
        // Empty info clears RaldeTorData.info. Non-empty info is stored before parsing, so it
        // stays set even when the JSON is malformed.
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1761, new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        Log.d("RaldetorProxy", "onGetInstallFinish info = " + info);
        try {
            if (!TextUtils.isEmpty(info)) {
                RaldeTorData.info = info;
                RaldeTorData.handleGameData(new JSONObject(info));
            } else {
                RaldeTorData.info = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
