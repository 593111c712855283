// Stand-in for GifImageView under Robolectric: pl.droidsonroids.gif's native decoder
// (libpl_droidsonroids_gif.so, built for Android only) cannot load on the test JVM, so the view
// skips the GIF set-up and stays the ImageView it extends (the GIF's first frame as a picture).
// Registered for every test in robolectric.properties.
package stubs.device;

import android.content.Context;
import android.util.AttributeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

import pl.droidsonroids.gif.GifImageView;

@Implements(value = GifImageView.class, isInAndroidSdk = false)
public class ShadowGifImageView extends ShadowView {

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs) {
    }
}
