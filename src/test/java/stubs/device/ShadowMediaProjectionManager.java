// Stand-in for the device's screen capture under Robolectric (it has no MediaProjection service):
// a granted capture (RESULT_OK with the dialog's result Intent) gives a MediaProjection whose
// virtual display is a plain VirtualDisplay (ShadowMediaProjection); the recorder itself runs on
// Robolectric's MediaRecorder. Registered for every test in robolectric.properties.
package stubs.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaProjectionManager.class)
public class ShadowMediaProjectionManager {

    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
        if (resultCode != Activity.RESULT_OK || resultData == null) {
            return null;
        }
        Context context = RuntimeEnvironment.getApplication();
        return new MediaProjection(context, (IMediaProjection) null);
    }
}
