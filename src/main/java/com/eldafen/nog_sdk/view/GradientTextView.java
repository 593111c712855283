/*
 * TextView that draws a rounded, optionally bordered background from GradientRound XML attributes.
 * The constructor reads the colours, border and corner radii into fields, picks either a
 * two-colour gradient or a solid colour, and passes them to GradientBackground. setBgColor later
 * rebuilds the background from the same stored fields.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import sdk.internal.core.widget.drawable.GradientBackground;

import com.eldafen.nog_sdk.R;

public class GradientTextView extends AppCompatTextView {

    public int borderColor;
    public int borderWidth;
    public int bgColor;

    public int[] colors;

    public float[] cornerRadii;

    public Orientation orientation;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientRound);

        bgColor = array.getColor(R.styleable.GradientRound_bgColor, Color.TRANSPARENT);
        String degree = array.getString(R.styleable.GradientRound_bgGradientAngle);
        // Gradient start and end default to bgColor, so an angle given without start or end
        // colours yields a solid fill.
        int startGColor = array.getColor(R.styleable.GradientRound_bgColorStart, bgColor);
        int endGColor = array.getColor(R.styleable.GradientRound_bgColorEnd, bgColor);
        array.getColor(R.styleable.GradientRound_pressColor, Color.TRANSPARENT);
        borderColor = array.getColor(R.styleable.GradientRound_borderColor, Color.TRANSPARENT);
        borderWidth = array.getDimensionPixelOffset(R.styleable.GradientRound_borderWidth, 0);

        // Each corner defaults to cornerRadius, which itself defaults to 1 px, so corners are
        // slightly rounded even with no radius attributes.
        int cornerRadius = array.getDimensionPixelOffset(R.styleable.GradientRound_cornerRadius, 1);
        float leftTopRadius = array.getDimensionPixelOffset(R.styleable.GradientRound_leftTopRadius, cornerRadius);
        float rightTopRadius = array.getDimensionPixelOffset(R.styleable.GradientRound_rightTopRadius, cornerRadius);
        float rightBottomRadius = array.getDimensionPixelOffset(R.styleable.GradientRound_rightBottomRadius, cornerRadius);
        float leftBottomRadius = array.getDimensionPixelOffset(R.styleable.GradientRound_leftBottomRadius, cornerRadius);

        array.recycle();

        // Each corner contributes an x and y radius pair, in top-left, top-right, bottom-right,
        // bottom-left order.
        cornerRadii = new float[]{leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius, leftBottomRadius, leftBottomRadius};

        // Any non-empty bgGradientAngle selects the start and end colours, even a value
        // parseOrientation does not know; e.g. "45" gives a gradient with RIGHT_LEFT orientation.
        if (!TextUtils.isEmpty(degree)) {
            colors = new int[]{startGColor, endGColor};
        } else {
            colors = new int[]{bgColor, bgColor};
        }

        orientation = parseOrientation(degree);

        setBackground(new GradientBackground(orientation, orientation, borderWidth, borderColor, cornerRadii, colors, colors));
    }

    public static Orientation parseOrientation(String degree) {

        // The empty check comes first because switching on a null String throws; null, empty and
        // any unmatched or differently cased name all give RIGHT_LEFT.
        if (TextUtils.isEmpty(degree)) return Orientation.RIGHT_LEFT;
        switch (degree) {
            case "LEFT_RIGHT":
                return Orientation.LEFT_RIGHT;
            case "RIGHT_LEFT":
                return Orientation.RIGHT_LEFT;
            case "BL_TR":
                return Orientation.BL_TR;
            case "BR_TL":
                return Orientation.BR_TL;
            case "BOTTOM_TOP":
                return Orientation.BOTTOM_TOP;
            case "TL_BR":
                return Orientation.TL_BR;
            case "TR_BL":
                return Orientation.TR_BL;
            case "TOP_BOTTOM":
                return Orientation.TOP_BOTTOM;
            default:
                return Orientation.RIGHT_LEFT;
        }
    }

    /**
     * Replaces both colours with one value, turning any gradient into a solid fill, while
     * orientation, border and radii keep their constructor values.
     */
    public void setBgColor(int color) {
        this.bgColor = color;
        colors = new int[]{color, color};
        setBackground(new GradientBackground(orientation, orientation, borderWidth, borderColor, cornerRadii, colors, colors));
    }
}
