// Stand-in for the attribution SDK's entry (com.sh.sdk.raldetor.RaldeTor), which no registry serves.
// It answers with what the launch carried, or nothing: the query parameters of the Intent's data URI
// and the Intent's extras, as one JSON object text; "" when the Intent carries neither.
// getInstallParams reads the Intent of the Activity given to init; getWakeUpParams the Intent it gets.
package com.sh.sdk.raldetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sh.sdk.raldetor.business.log.Logger;
import com.sh.sdk.raldetor.listener.AppGetInstallListener;
import com.sh.sdk.raldetor.listener.AppGetWakeUpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class RaldeTor {
    private static final RaldeTor instance = new RaldeTor();
    private Context context;

    public static RaldeTor getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void getInstallParams(AppGetInstallListener listener) {
        Intent intent = context instanceof Activity ? ((Activity) context).getIntent() : null;
        listener.onGetInstallFinish(paramsOf(intent));
    }

    public void getWakeUpParams(Intent intent, AppGetWakeUpListener listener) {
        listener.onGetWakeUpFinish(paramsOf(intent));
    }

    private static String paramsOf(Intent intent) {
        JSONObject params = new JSONObject();
        try {
            Uri data = intent != null ? intent.getData() : null;
            if (data != null && data.isHierarchical()) {
                for (String name : data.getQueryParameterNames()) {
                    params.put(name, data.getQueryParameter(name));
                }
            }
            Bundle extras = intent != null ? intent.getExtras() : null;
            if (extras != null) {
                for (String key : extras.keySet()) {
                    params.put(key, JSONObject.wrap(extras.get(key)));
                }
            }
        } catch (JSONException e) {
            Logger.log(e.getMessage());
        }
        return params.length() == 0 ? "" : params.toString();
    }
}
