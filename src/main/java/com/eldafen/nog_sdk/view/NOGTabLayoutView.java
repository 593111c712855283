/*
 * Shows a two-tab header with a back button, with tab labels for either login or register.
 * initView finds the child views, makes each tab container call selectTab with 1 or 2, and makes
 * the back image call onBack. selectMode relabels both tabs and then selects the first. selectTab
 * moves the underline, colour and bold weight to the chosen tab and passes that tab's label text
 * to tabChangeListener when one is set.
 */
package com.eldafen.nog_sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.sdk.impl.ui.CaptchaDialog;

import com.eldafen.nog_sdk.R;

public class NOGTabLayoutView extends CaptchaDialog {

    public ImageView backImage;
    public LinearLayout layoutOne;
    public LinearLayout layoutTwo;
    public GradientTextView oneLine;
    public GradientTextView twoLine;
    public TextView tabOne;
    public TextView tabTwo;

    public NOGTabLayoutView(@NonNull Context context) {
        super(context);
    }

    public NOGTabLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NOGTabLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.nog_sdk_tablayout_view_layout;
    }

    @Override
    public void initView(View view, AttributeSet attrs) {
        backImage = view.findViewById(R.id.ls_sdk_tablayout_back);
        layoutOne = view.findViewById(R.id.ls_sdk_tablayout_ll_one);
        layoutTwo = view.findViewById(R.id.ls_sdk_tablayout_ll_tow);

        oneLine = view.findViewById(R.id.ls_sdk_tablayout_one_line);
        twoLine = view.findViewById(R.id.ls_sdk_tablayout_tow_line);

        tabOne = view.findViewById(R.id.ls_sdk_tablayout_one);
        tabTwo = view.findViewById(R.id.ls_sdk_tablayout_tow);


        // The tab containers, not the text views, take the clicks, so a tap anywhere in a tab's
        // area selects it.
        layoutOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
        layoutTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(2);
            }
        });

        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabChangeListener != null) {
                    tabChangeListener.onBack();
                }
            }
        });
    }

    public void selectMode(Mode mode) {
        // Returns early while initView has not yet set the fields, so a call made too early
        // changes nothing and selects no tab.
        if (tabOne == null) {
            return;
        }

        // Only REGISTER gets the register labels; LOGIN and null both get the login labels.
        if (mode == Mode.REGISTER) {
            tabOne.setText("手机注册");
            tabTwo.setText("账号注册");
        } else {
            tabOne.setText("手机登录");
            tabTwo.setText("账号登录");
        }

        selectTab(1);
    }

    /**
     * 选择一个标签
     *
     * @param i 选择的标签索引，1表示第一个标签，2表示第二个标签
     */
    public final void selectTab(int i) {
        // Only i == 1 selects the first tab; every other value, such as 0 or 3, selects the
        // second.
        if (oneLine == null) {
            return;
        }

        if (i == 1) {
            oneLine.setVisibility(VISIBLE);
            twoLine.setVisibility(INVISIBLE);
            tabOne.setTextColor(Color.parseColor("#343434"));
            tabTwo.setTextColor(Color.parseColor("#9A9A9A"));

            tabOne.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabTwo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            oneLine.setVisibility(INVISIBLE);
            twoLine.setVisibility(VISIBLE);
            tabOne.setTextColor(Color.parseColor("#9A9A9A"));
            tabTwo.setTextColor(Color.parseColor("#343434"));
            tabOne.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabTwo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // The listener gets the tab's current label rather than its index, so the labels set by
        // selectMode decide what it receives.
        if (tabChangeListener != null) {
            TextView tabText = (i == 1) ? tabOne : tabTwo;
            String tab = tabText.getText().toString();
            tabChangeListener.onTabSelected(tab);
        }
    }

    /**
     * Public and assigned by the owner after construction; while it is null, tab changes and back
     * taps affect only this view.
     */
    public OnTabChangeListener tabChangeListener;

    public interface OnTabChangeListener {
        void onTabSelected(String tab);

        void onBack();
    }

    public enum Mode {
        LOGIN, REGISTER
    }
}
