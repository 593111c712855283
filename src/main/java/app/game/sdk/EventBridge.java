/*
 * Two static entry points that pass an event id, with either a numeric or a text value, on to
 * GameSdkHelper. The numeric form goes to the compute-event upload and the text form to the
 * non-compute upload. When the patch proxy reports the call handled, nothing is forwarded.
 */
package app.game.sdk;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EventBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 两个int事件
     */
    public static void forwardIntPair(int eventId, int value) {
        if (PatchProxy.proxy(new Object[]{new Integer(eventId), new Integer(value)}, null, changeQuickRedirect, true, 1067, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        GameSdkHelper.uploadComputeEvent(eventId, value);
    }

    public static void forwardStringEvent(int eventId, String value) {
        if (PatchProxy.proxy(new Object[]{new Integer(eventId), value}, null, changeQuickRedirect, true, 1068, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        GameSdkHelper.uploadNonComputeEvent(eventId, value);
    }
}
