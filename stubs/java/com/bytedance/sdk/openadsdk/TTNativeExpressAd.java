// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/** A banner, feed or interstitial express ad; its view is a plain View, and a tap on it is a click. */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    /** The ad's material, as the SDK keeps it. */
    private final JSONObject material = new JSONObject();
    private final View view;
    private final AdSlot slot;
    private final int type;
    private ExpressAdInteractionListener listener;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot, int type) {
        this.slot = slot;
        this.type = type;
        try {
            material.put("creative", slot.codeId).put("ad_id", TTAdNative.nextAdId(slot));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        this.view = new View(context);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, this.type);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** Renders at the accepted size (dp; a height of 0 means half the width) and shows it. */
    public void render() {
        TTAdNative.main.post(() -> {
            if (listener == null || destroyed) {
                return;
            }
            float height = slot.expressHeight > 0 ? slot.expressHeight : slot.expressWidth / 2;
            listener.onRenderSuccess(view, slot.expressWidth, height);
            if (type != 2) {
                listener.onAdShow(view, type);
            }
        });
    }

    /** The interstitial is shown, watched and closed. */
    public void showInteractionExpressAd(Activity activity) {
        TTAdNative.main.post(() -> {
            listener.onAdShow(view, type);
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
