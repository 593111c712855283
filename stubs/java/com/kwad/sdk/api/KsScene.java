// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.kwad.sdk.api;

public class KsScene {
    public final long posId;
    public int adNum = 1;

    KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) { scene = new KsScene(posId); }
        public Builder adNum(int adNum) { scene.adNum = adNum; return this; }
        public Builder width(int width) { return this; }
        public Builder height(int height) { return this; }
        public KsScene build() { return scene; }
    }
}
