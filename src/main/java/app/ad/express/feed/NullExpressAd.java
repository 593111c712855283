/*
 * Used by the manager for platform 5. Each method is empty, and show does not even store its
 * arguments, so this platform displays and reports nothing.
 */
package app.ad.express.feed;

import app.ad.express.BaseExpressAd;

import com.meituan.robust.ChangeQuickRedirect;

public class NullExpressAd extends BaseExpressAd {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NullExpressAd(int channel) {
        super(channel);
        // No data and no control
    }


    @Override
    public void show(String posId, float positionRatio, String alignment, boolean isBottom, int offset) {

    }

    @Override
    public void load(String posId, int type) {

    }

    @Override
    public void destroy() {

    }
}
