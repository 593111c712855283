/*
 * Fills the given NotchScreenInfo from one rectangle result and then passes it on to the caller's
 * size callback.
 */
package app.notch;

import android.graphics.Rect;

import java.util.List;

/** Turns the notch rectangles into the NotchScreenInfo the caller's callback gets. */
public class NotchInfoCallback implements NotchScreen.NotchRectCallback {
    public final NotchScreen.NotchScreenInfo info;
    public final NotchScreen.NotchSizeCallback callback;

    public NotchInfoCallback(NotchScreen.NotchScreenInfo info, NotchScreen.NotchSizeCallback callback) {
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onResult(List<Rect> rects) {
        // A null list counts as no notch and adds nothing; rectangles are appended, so reusing one
        // info keeps earlier ones.
        info.hasNotch = rects != null && !rects.isEmpty();
        if (rects != null) {
            info.notchRects.addAll(rects);
        }
        callback.onResult(info);
    }
}
