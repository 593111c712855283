/*
 * Stands in for platform 10 in the manager. show only records its arguments, while load and
 * destroy do nothing, so selecting this platform adds no view and sends no showExpress callback.
 */
package app.ad.express.feed;

import app.ad.express.BaseExpressAd;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * This ad does nothing; it only keeps the display parameters.
 */
public class NoopExpressAd extends BaseExpressAd {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoopExpressAd(int channel) {
        super(channel);
    }

    /**
     * pendingLoad is never set here, so the stored arguments are never replayed. They only remain
     * readable through the base-class fields.
     */
    public void show(String posId, float positionRatio, String alignment, boolean isBottom, int offset) {
        if (PatchProxy.isSupport(new Object[]{posId, new Float(positionRatio), alignment, new Byte(isBottom ? (byte) 1 : (byte) 0), new Integer(offset)}, this, changeQuickRedirect, false, 689, new Class[]{String.class, Float.TYPE, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{posId, new Float(positionRatio), alignment, new Byte(isBottom ? (byte) 1 : (byte) 0), new Integer(offset)}, this, changeQuickRedirect, false, 689, new Class[]{String.class, Float.TYPE, String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.positionRatio = positionRatio;
        this.alignment = alignment;
        this.isBottom = isBottom;
        this.offset = offset;
    }

    public void load(String posId, int type) {
        // Do nothing
    }

    public void destroy() {
        // Do nothing
    }


}
