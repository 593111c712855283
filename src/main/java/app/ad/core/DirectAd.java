package app.ad.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DirectAd extends AdBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used only to build the ad key.
     */
    public int slotIndex;

    @Override
    public void loadAd(String posId, int slotIndex, boolean isReward, boolean silent) {
        if (PatchProxy.proxy(new Object[]{posId, new Integer(slotIndex), new Byte(isReward ? (byte) 1 : (byte) 0), new Byte(silent ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 863, new Class[]{String.class, int.class, boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }
        this.silent = silent;
        this.slotIndex = slotIndex;
        // Matches the platform id passed to discardVideo just below.
        platform = 10;
        this.posId = posId;
        // There is no direct ad to load, so the load ends as failed and the round goes on.
        AdVideoManager.discardVideo(this, 10);
    }

    @Override
    public String getAdKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 864, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // adId is not set by loadAd, so unless reportAdInfo has run it is still null and the key
        // reads, for slot 3, "null_3".
        return adId + "_" + slotIndex;
    }

    @Override
    public void parseRawData() {
    }

    @Override
    public void showAd() {
    }
}
