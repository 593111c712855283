// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
