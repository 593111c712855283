package app.notch;

/**
 * Holds the notch helper of this device (notchScreen) for the views that keep clear of the notch.
 */
public class NotchManager {
    public static NotchManager instance = new NotchManager();
    public NotchScreen notchScreen = new NotchScreen();
}
