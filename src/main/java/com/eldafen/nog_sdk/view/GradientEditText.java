/*
 * EditText whose background is built by ToolUtils.gradientBackground from the same XML attributes
 * used to inflate it.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import common.tools.ToolUtils;

public class GradientEditText extends AppCompatEditText {

    public GradientEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackground(ToolUtils.gradientBackground(context, attrs));
    }
}
