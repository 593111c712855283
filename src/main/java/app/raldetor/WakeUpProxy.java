/*
 * Receives wake-up data from the SDK listener and treats it like install data. Non-empty info is
 * stored in RaldeTorData.info and parsed as JSON for handleGameData, empty info clears it, and
 * malformed JSON is only printed.
 */
package app.raldetor;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sh.sdk.raldetor.listener.AppGetWakeUpListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能: 闪联代理
 */
public final class WakeUpProxy implements AppGetWakeUpListener {
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public void onGetWakeUpFinish(String info) {
        // When the hook reports isSupported, info is neither stored nor parsed.
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1762, new Class[]{String.class}, void.class).isSupported) {
            return;
        }

        Log.d("RaldetorProxy", "onGetWakeUpFinish info = " + info);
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
