/*
 * Checks that showing the loading overlay attaches it to the host activity's content view, counts
 * repeated show calls, starts the first label's fade animation, and that dismiss detaches the view
 * and clears the shared instance. Show finds its host through MainActivity.appContext, so that
 * field is set before the first call.
 */
package app.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** JS showLoadingUI: the loading overlay, its dot animations, and dismiss. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingOverlayTest {

    @Test
    public void showsAnimatedDotsUntilDismissed() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.appContext = host;
        LoadingOverlay.show();
        // Calling show twice checks that the count on the single shared instance reaches 2.
        LoadingOverlay.show();

        LoadingOverlay overlay = LoadingOverlay.instance;
        assertEquals(2, overlay.showCount);
        assertSame(host.findViewById(android.R.id.content), overlay.overlayView.getParent());
        View label = overlay.overlayView.findViewById(R.id.progress_l1);
        // Before any timer has fired, the label is fully opaque, so a changed alpha later proves
        // the animation ran.
        assertEquals(1f, label.getAlpha(), 0.001f);
        // the first label's timer fires at once and plays loading_label_anim on the UI thread
        Thread.sleep(200);
        // The real sleep gives the timer time to post its work; idling the Robolectric main looper
        // then runs that posted animation, which lowers the alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotEquals(1f, label.getAlpha(), 0.001f);

        // After dismiss, a later show has to build a new overlay because the static instance is
        // null.
        LoadingOverlay.dismiss();
        assertNull(overlay.overlayView.getParent());
        assertNull(LoadingOverlay.instance);
    }
}
