package lib.game.sdk.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The page's location (JS getLoc): its provider check and geocoding are inlined in the handler;
 * this holds the place-name step of the reply.
 */
public class LocationHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** A place name for the reply: the geocoder leaves some names out (null), which read "未知" as in the reply's other failures. */
    public static String formatPlaceName(String name) {
        return TextUtils.isEmpty(name) ? "未知" : name;
    }
}
