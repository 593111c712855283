// Stand-in for the Tencent GDT ad SDK (com.qq.e, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class ExpressRewardVideoAD {
    /** The ad's material, as the SDK keeps it (null until loaded). */
    private JSONObject material;
    private final String posId;
    private final ExpressRewardVideoAdListener listener;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GDTADManager.MAIN.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(4001, "posId is empty"));
                return;
            }
            try {
                material = new JSONObject().put("creative", posId).put("cl", GDTADManager.nextAdId(posId));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onAdLoaded();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        GDTADManager.MAIN.post(() -> {
            listener.onShow();
            listener.onExpose();
            listener.onVideoComplete();
            HashMap<String, Object> info = new HashMap<>();
            info.put("transId", material == null ? "" : material.optString("cl"));
            listener.onReward(info);
            listener.onClose();
        });
    }
}
