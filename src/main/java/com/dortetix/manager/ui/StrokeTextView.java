/*
 * TextView that draws outlined text by stacking two renderings. A second plain TextView, built
 * from the same attributes, paints the text in STROKE style beneath this view's normal fill. The
 * copy is kept in step with this view through the same text, gravity, layout params, measure specs
 * and layout bounds.
 */
package com.dortetix.manager.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dortetix.h5game.R;

/**
 * 书写带有描边的字体
 */

public class StrokeTextView extends AppCompatTextView {
    public TextView strokeView = null;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);

        TextPaint paint = strokeView.getPaint();
        // Every glyph of the copy is drawn as an outline only, giving the stroke color around the
        // fill.
        paint.setStyle(Paint.Style.STROKE);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            // Index 1 holds the stroke width, defaulting to 4 px, and index 0 holds the stroke
            // color, defaulting to opaque black.
            paint.setStrokeWidth(typedArray.getDimension(1, 4));
            int colorResId = typedArray.getColor(0, 0xFF000000);
            strokeView.setTextColor(colorResId);
            typedArray.recycle();
        } else {
            paint.setStrokeWidth(4);
            strokeView.setTextColor(0xFF000000);
        }

        int gravity = getGravity();
        strokeView.setGravity(gravity);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline is drawn first, so the fill text covers its inner half.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = strokeView.getText();
        // Text is synced only during measure, so a text change shows in the outline after the next
        // measure pass; postInvalidate forces a redraw once the copy updates.
        if (text == null || (!text.equals(this.getText()))) {
            strokeView.setText(getText());//同步描边文字
            postInvalidate();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //为描边部分设置布局方式
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //为描边部分设置位置
        strokeView.layout(left, top, right, bottom);
    }
}
