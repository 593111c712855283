// Test helper: runs the main looper until a job that also uses threads (AsyncTask, Glide,
// the recorder thread) has got where the test waits for it.
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

public final class Wait {
    private Wait() {
    }

    public static void until(BooleanSupplier done) {
        until(10000, done);
    }

    /** As until(done), giving up after millis instead of 10 s. */
    public static void until(long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
