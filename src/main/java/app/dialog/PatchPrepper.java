package app.dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Calling prepare does nothing unless a loaded patch takes over the call.
 */
public class PatchPrepper {

    public static ChangeQuickRedirect changeQuickRedirect;

    // Only the hot-patch hook; there is no further body.
    public static void prepare() {
        boolean isSupported = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1606, new Class[0],
                void.class).isSupported;
    }
}
