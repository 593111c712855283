// Stand-in for the Tencent GDT ad SDK (com.qq.e, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.qq.e.ads.nativ.express2;

public interface MediaEventListener {
    void onVideoCache();
    void onVideoStart();
    void onVideoResume();
    void onVideoPause();
    void onVideoComplete();
    void onVideoError();
}
