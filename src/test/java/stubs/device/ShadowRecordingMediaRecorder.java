// Stand-in for the device's MediaRecorder: Robolectric's keeps the recorder's state and writes
// nothing; this one also writes the recorded file at the output path when the recording stops,
// as a device does (an MPEG-4 file's first box, its type, with no frames: no screen is recorded here).
// Registered for every test in robolectric.properties.
package stubs.device;

import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowRecordingMediaRecorder extends ShadowMediaRecorder {
    private static final byte[] FILE_TYPE_BOX = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'i', 's', 'o', 'm'};

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try {
            Files.write(Paths.get(getOutputPath()), FILE_TYPE_BOX);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
