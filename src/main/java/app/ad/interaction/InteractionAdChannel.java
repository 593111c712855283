/*
 * Base class for interstitial ad channels. It keeps the same channel id, ad list and pendingShow
 * state as the full-screen base, but has its own JSON key and JS reports. Each of the four report
 * methods sends one message under the showInteraction callback, tagged with channelId: status 1
 * with msg clicked, close or show, or status 0 with an escaped errMsg. parseFromJson reads the
 * screen key into adIds, and subclasses implement showAd.
 */
package app.ad.interaction;

import app.bridge.JsCallbacks;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插屏广告渠道的基类, 渠道id 来自 channelId, 广告id 来自 adIds
 */

public abstract  class  InteractionAdChannel {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 广告id列表
    public ArrayList<String> adIds;
    // 是否等待显示. 请求显示时没有可用广告, 则在广告加载完成后显示
    public boolean pendingShow = false;
    // 渠道id
    public int channelId;

    /**
     * 广告渠道构建函数
     * @param chId 渠道id
     */
    public InteractionAdChannel(int chId) {
        this.channelId = chId;
    }



    // 汇报点击 (所有实现者调)
    public void reportClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 771, new Class[0], void.class).isSupported) {
            return;
        }
        JsCallbacks.invokeCallback("showInteraction", 1, "{\"msg\":\"clicked\",\"channel\":" + channelId + "}", false);
    }
    // 汇报关闭 (所有实现者调)
    public void reportClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 774, new Class[0], void.class).isSupported) {
            return;
        }
        // Close is the only report sent with the final argument true.
        JsCallbacks.invokeCallback("showInteraction", 1, "{\"msg\":\"close\",\"channel\":" + channelId + "}", true);
    }
    // 汇报错误 (所有实现者调)
    public void reportError(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 772, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // JSONObject.quote escapes quotes or backslashes in the message so the payload stays valid
        // JSON; for example, msg timeout on channel 3 gives {"errMsg":"timeout","channel":3}.
        JsCallbacks.invokeCallback("showInteraction", 0, "{\"errMsg\":" + JSONObject.quote(msg) + ",\"channel\":" + channelId + "}", false);
    }
    // 汇报显示 (所有实现者调)
    public void reportShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 773, new Class[0], void.class).isSupported) {
            return;
        }
        JsCallbacks.invokeCallback("showInteraction", 1, "{\"msg\":\"show\",\"channel\":" + channelId + "}", false);
    }



    // ========== json 部分 ===========

    // 从json 中读取广告id
    public void parseFromJson(JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 770, new Class[]{JSONObject.class},
                void.class).isSupported) {
            return;
        }
        // Each call replaces the list. If the screen key is missing, the exception is printed and
        // adIds stays empty.
        this.adIds = new ArrayList<String>();
        try {
            String adId = jsonObject.getString("screen");
            if (adId != null) {
                this.adIds.add(adId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 尝试显示当前渠道的广告
     * @param adId 广告id
     */
    public abstract void showAd(String adId);

}
