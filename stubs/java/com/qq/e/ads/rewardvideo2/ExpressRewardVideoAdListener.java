// Stand-in for the Tencent GDT ad SDK (com.qq.e, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.qq.e.ads.rewardvideo2;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface ExpressRewardVideoAdListener {
    void onAdLoaded();
    void onVideoCached();
    void onShow();
    void onExpose();
    void onReward(Map<String, Object> info);
    void onClick();
    void onVideoComplete();
    void onClose();
    void onError(AdError error);
}
