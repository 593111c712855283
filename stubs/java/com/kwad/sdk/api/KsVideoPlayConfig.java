// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public static class Builder {
        private final KsVideoPlayConfig config = new KsVideoPlayConfig();

        public Builder showLandscape(boolean landscape) { return this; }
        public KsVideoPlayConfig build() { return config; }
    }
}
