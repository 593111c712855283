/*
 * RelativeLayout whose background is built by ToolUtils.gradientBackground from its XML
 * attributes; it has only the inflation constructor.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import common.tools.ToolUtils;

public class GradientRelativeLayout extends RelativeLayout {

    public GradientRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackground(ToolUtils.gradientBackground(context, attrs));
    }
}
