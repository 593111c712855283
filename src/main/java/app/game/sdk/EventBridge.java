package app.game.sdk;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Static forwarders from event calls to GameSdkHelper. A hot patch can replace either one.
 */
public class EventBridge {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 两个int事件
     */
    public static void forwardIntPair(int m, int n) {
        if (PatchProxy.proxy(new Object[]{new Integer(m), new Integer(n)}, null, changeQuickRedirect, true, 1067, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Events made of two ints take the compute upload path.
        GameSdkHelper.uploadComputeEvent(m, n);
    }

    public static void forwardStringEvent(int i, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str}, null, changeQuickRedirect, true, 1068, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Events made of an int and a string take the non-compute upload path.
        GameSdkHelper.uploadNonComputeEvent(i, str);
    }
}
