// Stand-in for the Tencent GDT ad SDK (com.qq.e, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;

/** The rendered ad is a plain view; a tap on it is a click. */
public class NativeExpressADData2 {
    private final View view;
    private AdEventListener eventListener;
    private boolean destroyed;

    NativeExpressADData2(Context context) {
        view = new View(context);
        view.setOnClickListener(v -> {
            if (eventListener != null) {
                eventListener.onClick();
            }
        });
    }

    public void setAdEventListener(AdEventListener listener) {
        eventListener = listener;
    }

    public void setMediaListener(MediaEventListener listener) {
    }

    public void render() {
        GDTADManager.MAIN.post(() -> {
            if (destroyed || eventListener == null) {
                return;
            }
            eventListener.onRenderSuccess();
            eventListener.onExposed();
        });
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
        destroyed = true;
    }
}
