package app.notch;

import android.graphics.Rect;

import java.util.List;

/**
 * Fills info with the notch rectangles found and passes it to callback.
 */
public class NotchInfoCallback {
    private final NotchScreen.NotchScreenInfo info;
    private final NotchScreen.NotchSizeCallback callback;

    public NotchInfoCallback(NotchScreen.NotchScreenInfo info, NotchScreen.NotchSizeCallback callback) {
        this.info = info;
        this.callback = callback;
    }

    public void onRects(List<Rect> rects) {
        info.notchRects = rects;
        info.hasNotch = !rects.isEmpty();
        callback.onResult(info);
    }
}
