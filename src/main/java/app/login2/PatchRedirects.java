package app.login2;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only the Robust redirect field, which a loaded patch may set. The class has no behaviour
 * of its own.
 */
public class PatchRedirects {

    public static ChangeQuickRedirect changeQuickRedirect;
}
