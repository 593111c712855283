package device.info;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

/** QR scan state: the activity that scans (set at start) and the last scanned text (result 2027). */
public class ScanHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Context context;
    public static String result;
}
