// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api, served by no registry): ads are not rebuilt.
// Loads answer at once on the main thread, and a shown ad plays as if the user watched it to its end and closed it.
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) { return this; }
        public Builder showNotification(boolean show) { return this; }
        public SdkConfig build() { return config; }
    }
}
