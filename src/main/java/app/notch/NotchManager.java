package app.notch;

import android.os.Build;

/** The notch support of this device: a NotchScreen on API 28 and up, else none. */
public class NotchManager {
    public static NotchManager instance = new NotchManager();
    public NotchScreen notchScreen = Build.VERSION.SDK_INT >= 28 ? new NotchScreen() : null;
}
