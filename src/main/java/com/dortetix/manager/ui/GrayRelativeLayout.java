/*
 * RelativeLayout that can render itself and its children in grayscale. While gray is true, draw
 * and dispatchDraw each paint into an offscreen layer that is composited through a zero-saturation
 * color filter. The flag comes from the first styleable attribute or setGray, and
 * NumberOnePhoneEditView reads it through getGray as its button's disabled state.
 */
package com.dortetix.manager.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dortetix.h5game.R;

/**
 * 继承RelativeLayout，加入灰色过滤器功能的可设置的灰色控件
 */

public class GrayRelativeLayout extends RelativeLayout {

    public Paint grayPaint = new Paint();
    public boolean gray = false;

    public GrayRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GrayRelativeLayout);
            gray = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        // 改变灰色
        final ColorMatrix grayMatrix = new ColorMatrix();
        // Saturation 0 maps every color to its gray value.
        grayMatrix.setSaturation(0.0f);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(grayMatrix));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (gray) {
            // Null bounds make the layer cover the whole canvas, and restore composites it back
            // through grayPaint's filter.
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (gray) {
            canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    public boolean getGray() {
        return gray;
    }

    public void setGray(boolean gray) {
        // Redraws only on a real change, so repeated calls with the same value cost nothing.
        if (this.gray != gray) {
            this.gray = gray;
            invalidate();
        }
    }

}
