/*
 * A row of one-digit boxes for an SMS code. Each box reports every change to the listener, moves
 * focus forward once it holds a digit, and calls onComplete once the joined digits reach
 * codeLength. A delete on an empty box clears the box before it and focuses it. The box count and
 * each box's cursor and background are fixed when the view is built, so later changes to
 * codeLength, showCursor or inputBackground reach only the focus and completion checks.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eldafen.nog_sdk.R;

import common.tools.ToolUtils;

/**
 * Boxes for an SMS code, one digit each (codeLength of them): typing a digit moves to the next box,
 * delete on an empty box goes back; the full code goes to the listener's onComplete.
 */
public class VerificationCodeView extends LinearLayout {
    /**
     * Read in the constructor to make the boxes, so assigning it afterwards does not add or remove
     * boxes.
     */
    public int codeLength = 4;
    /** Background resource of a box, also the one PhoneView puts back after the error shake. */
    public int inputBackground = R.drawable.et_normal_bg;
    public boolean showCursor = true;
    public OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Field initializers have already run here, so codeLength is 4 and four boxes are made.
        for (int i = 0; i < codeLength; i++) {
            addView(box(context, i));
        }
    }

    private EditText box(Context context, final int index) {
        final EditText editText = new EditText(context);
        // Width 0 with weight 1 gives every box an equal share of the row, 44dp high, with 4dp on
        // each side.
        LayoutParams params = new LayoutParams(0, ToolUtils.dp2px(context, 44), 1);
        params.setMargins(ToolUtils.dp2px(context, 4), 0, ToolUtils.dp2px(context, 4), 0);
        editText.setLayoutParams(params);
        editText.setGravity(Gravity.CENTER);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // With at most one character per box, a length of 1 in afterTextChanged means a digit was
        // just entered.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        editText.setCursorVisible(showCursor);
        editText.setBackgroundResource(inputBackground);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Runs on clears as well, so onInputTextChanged also reports a shorter code.
                String code = getCode();
                if (listener != null) {
                    listener.onInputTextChanged(code);
                }
                if (s.length() == 1 && index + 1 < codeLength) {
                    getChildAt(index + 1).requestFocus();
                }
                // With boxes holding "1", "2" and "3", typing 4 in the last box gives "1234",
                // whose length 4 equals codeLength, so onComplete("1234") fires.
                if (code.length() == codeLength && listener != null) {
                    listener.onComplete(code);
                }
            }
        });
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && editText.getText().length() == 0 && index > 0) {
                EditText previous = (EditText) getChildAt(index - 1);
                // Clearing the previous box fires its own watcher, so the listener sees the
                // shortened code.
                previous.setText("");
                previous.requestFocus();
                // Returning true consumes the key event.
                return true;
            }
            return false;
        });
        return editText;
    }

    /** The digits typed so far, box by box. */
    public String getCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            // Empty boxes add nothing, so "1", empty, "3" gives "13" and a gap's position is lost.
            code.append(((EditText) getChildAt(i)).getText());
        }
        return code.toString();
    }

    /**
     * Does not change inputBackground, which boxes made later still use.
     */
    public void setAllEditTextBg(int res) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(res);
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    public interface OnCodeFinishListener {
        void onComplete(String content);

        void onInputTextChanged(String content);

        void requestCodeAgain();
    }
}
