package sdk.internal.core.widget.drawable;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;

/**
 * Background of the SDK's Gradient views: a rounded gradient with a border, one for the pressed
 * state (pressedOrientation, pressedColors) and one for every other state.
 */
public class GradientBackground extends StateListDrawable {

    public GradientBackground(Orientation orientation, Orientation pressedOrientation, int borderWidth, int borderColor,
                              float[] radii, int[] colors, int[] pressedColors) {
        addState(new int[]{android.R.attr.state_pressed}, shape(pressedOrientation, pressedColors, borderWidth, borderColor, radii));
        addState(new int[0], shape(orientation, colors, borderWidth, borderColor, radii));
    }

    private static GradientDrawable shape(Orientation orientation, int[] colors, int borderWidth, int borderColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setCornerRadii(radii);
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }
}
