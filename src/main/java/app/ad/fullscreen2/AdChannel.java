/*
 * Base class for full-screen video ad channels. It holds the channel id, the configured ad ids and
 * the pendingShow flag, which subclasses set when a show must wait for a load. parseFromJson fills
 * adIds from the ad_five_seconds key, and each channel implements showAd.
 */
package app.ad.fullscreen2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏视频广告渠道的基类, 渠道id 来自 channelId, 广告id 来自 adIds
 */

public abstract class AdChannel {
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
    public AdChannel(int chId) {
        this.channelId = chId;
    }

    // ========== json 部分 ===========

    // 从json 中读取广告id
    public void parseFromJson(JSONObject jsonObject) {
        // 热修复补丁接管时直接返回
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 749, new Class[]{JSONObject.class},
                void.class).isSupported) {
            return;
        }
        // Each call replaces the list. A missing key prints the exception and leaves the list
        // empty, so callers that read adIds.get(0) need that key present.
        this.adIds = new ArrayList<String>();
        try {
            String adId = jsonObject.getString("ad_five_seconds");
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
