package app.game.sdk;

import com.meituan.robust.ChangeQuickRedirect;

/** SDK mode's function list: MainActivity.enterGame queries it (filter table 1001) under this class's patch hook. */
public class SdkReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
}
