// Stand-in for the Tencent GDT ad SDK (com.qq.e, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTADManager {
    private static final GDTADManager instance = new GDTADManager();
    /** The main thread, where the SDK answers its listeners. */
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int served;

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        return true;
    }

    /** The ad id the SDK gives the ad it serves for the position. */
    public static String nextAdId(String posId) {
        return posId + "-" + (++served);
    }
}
