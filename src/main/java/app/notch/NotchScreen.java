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

/** A notch (display cutout) screen, through the platform's DisplayCutout (API 28 and up). */
public class NotchScreen {

    /** The notch of a screen: whether it has one, and its rectangles in window pixels. */
    public static class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects = new ArrayList<>();
    }

    public interface NotchSizeCallback {
        void onResult(NotchScreenInfo info);
    }

    /** Receives the notch rectangles of a screen (empty when it has none). */
    public interface NotchRectCallback {
        void onResult(List<Rect> rects);
    }

    /** Lets the activity's window draw into the notch area. */
    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    public boolean isNotchScreen(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    /** The notch rectangles, handed to callback once the window has its insets. */
    public void getNotchRect(Activity activity, final NotchRectCallback callback) {
        DisplayCutout cutout = cutout(activity);
        callback.onResult(cutout == null ? new ArrayList<Rect>() : cutout.getBoundingRects());
    }

    private static DisplayCutout cutout(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
