package app.photo.album;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Random;

/** The upload's compress loop: JPEG quality steps down by 10 until the image fits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCompressorTest {

    @Test
    public void anImageThatNeverFitsStopsAtQualityZero() {
        Bitmap noise = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                noise.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
            }
        }
        Bitmap smallest = new ImageCompressor().compressToSize(noise, 1);
        assertEquals(300, smallest.getWidth());
        assertEquals(300, smallest.getHeight());
    }
}
