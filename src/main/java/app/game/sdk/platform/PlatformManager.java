package app.game.sdk.platform;

/** The ad platforms' manager: one instance, taken before an interstitial picks its platform (JS showInteraction). */
public class PlatformManager {
    private static PlatformManager instance;

    public static synchronized PlatformManager getInstance() {
        if (instance == null) {
            instance = new PlatformManager();
        }
        return instance;
    }
}
