/*
 * Defines the shared state and JS reporting for one express-ad platform; subclasses supply show,
 * load and destroy. parseConfig fills the flow and bottom position-id lists that the manager later
 * picks from. show stores its layout arguments in the fields so that a load finishing later can
 * replay the same show. Each report method sends one result to the JavaScript "showExpress"
 * callback with this ad's channel, and removeCallback cancels that callback.
 */
package app.ad.express;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.JsCallbacks;

/**
 * Express Ad
 */
public abstract class BaseExpressAd {
    /**
     * Each method first asks PatchProxy whether this static redirect handles the call; if it does,
     * the call is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int channel;
    /**
     * Set by subclasses when show runs before an ad is loaded, so the load callback knows to show
     * once the ad arrives.
     */
    public boolean pendingLoad = false;
    public int retryCount = 0;

    /**
     * These four fields hold the last show arguments so that a deferred show can replay them
     * unchanged.
     */
    public float positionRatio;
    public String alignment;
    public boolean isBottom;
    public int offset;

    /**
     * Both lists are null until parseConfig runs; the manager indexes into them by position, so
     * they must be filled before the first show.
     */
    public ArrayList<String> bottomUrls, flowUrls;

    public BaseExpressAd(int channel) {
        this.channel = channel;
    }

    public abstract void show(String posId, float positionRatio, String alignment, boolean isBottom, int offset);
    public abstract void load(String posId, int type);
    public abstract void destroy();

    public void parseConfig(JSONObject config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 666, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{config}, this, changeQuickRedirect, false, 666, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // New lists are created on every call, so parsing twice replaces the old entries instead
        // of appending duplicates.
        flowUrls = new ArrayList<>();
        bottomUrls = new ArrayList<>();

        // Some channels have no config
        if (config == null) {
            return;
        }

        // Keys are read in this order and org.json getString throws on a missing key, so a missing
        // flow_1 skips the rest; a missing flow_2 is skipped.
        try {
            String url;
            url = config.getString("flow_1");
            if (url != null) flowUrls.add(url);
            url = config.optString("flow_2", null);
            if (url != null) flowUrls.add(url);
            url = config.getString("flow_bottom");
            if (url != null) bottomUrls.add(url);

        } catch (JSONException e) {
            // Entries added before the failing key are kept. A missing flow_1 leaves both lists
            // empty, and the manager then returns without showing anything.
            e.printStackTrace();
        }
    }

    public void reportError(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 669, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{msg}, this, changeQuickRedirect, false, 669, new Class[]{String.class}, Void.TYPE);
        } else {
            // Code 0 marks a failure. JSONObject.quote adds the surrounding quotes and escapes the
            // text, so a message such as a"b becomes "a\"b" and the payload stays valid JSON.
            JsCallbacks.invokeCallback("showExpress",
                    0,
                    "{\"errMsg\":" + JSONObject.quote(msg) + ",\"channel\":" + channel + "}",
                    false);
        }
    }

    public void reportShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 670, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 670, new Class[0], Void.TYPE);
        } else {
            // Code 1 marks success; the click report below uses the same shape with "clicked".
            JsCallbacks.invokeCallback("showExpress",
                    1,
                    "{\"msg\":\"show\",\"channel\":" + channel + "}",
                    false);
        }
    }

    public void reportClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 668, new Class[0], Void.TYPE);
        } else {
            JsCallbacks.invokeCallback("showExpress",
                    1,
                    "{\"msg\":\"clicked\",\"channel\":" + channel + "}",
                    false);
        }
    }

    public void removeCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 671, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 671, new Class[0], Void.TYPE);
        } else {
            // clearAds calls this before destroy, which detaches the pending JS callback from an
            // ad that is being torn down.
            JsCallbacks.cancel("showExpress");
        }
    }

    public void requestLoad(String posId) {
        if (PatchProxy.isSupport(new Object[]{posId}, this, changeQuickRedirect, false, 665, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{posId}, this, changeQuickRedirect, false, 665, new Class[]{String.class}, Void.TYPE);
        } else {
            // Requests always use type 1, whatever the subclass does with the type.
            load(posId, 1);
        }
    }

}
