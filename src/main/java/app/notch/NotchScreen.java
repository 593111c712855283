package app.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The display cutout (notch) of the activity's screen, from the platform's DisplayCutout.
 */
public class NotchScreen {

    /** Lets the activity's window lay out into the notch area on its short edges. */
    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    public boolean isNotchScreen(Activity activity) {
        return cutout(activity) != null;
    }

    /** Hands the notch rectangles to callback. */
    public void getNotchRect(Activity activity, NotchInfoCallback callback) {
        DisplayCutout cutout = cutout(activity);
        callback.onRects(cutout == null ? new ArrayList<Rect>() : cutout.getBoundingRects());
    }

    private static DisplayCutout cutout(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public interface NotchSizeCallback {
        void onResult(NotchScreenInfo info);
    }

    public static class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects = new ArrayList<>();
    }
}
