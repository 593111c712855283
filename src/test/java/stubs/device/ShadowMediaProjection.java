// Stand-in for the device's screen capture (see ShadowMediaProjectionManager): no projection
// service behind it, a plain VirtualDisplay for the recorder's surface, stop() ends nothing.
package stubs.device;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManagerGlobal;
import android.hardware.display.IVirtualDisplayCallback;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(MediaProjection.class)
public class ShadowMediaProjection {

    /**
     * The empty constructor replaces the real one, so the IMediaProjection argument is never used
     * and may be null, as ShadowMediaProjectionManager passes it.
     */
    @Implementation
    protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
    }

    /**
     * Only the surface reaches the returned display; the name, size, dpi, flags, callback and
     * handler are ignored, and no callback is ever invoked.
     */
    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags, Surface surface,
                                                  VirtualDisplay.Callback callback, Handler handler) {
        // VirtualDisplay has no public constructor, so reflection calls its four-argument one with
        // a null display manager, display and callback.
        return ReflectionHelpers.callConstructor(VirtualDisplay.class,
                ClassParameter.from(DisplayManagerGlobal.class, null), ClassParameter.from(Display.class, null),
                ClassParameter.from(IVirtualDisplayCallback.class, null), ClassParameter.from(Surface.class, surface));
    }

    /**
     * With nothing started, stop has nothing to end, and repeated calls do nothing.
     */
    @Implementation
    protected void stop() {
    }
}
