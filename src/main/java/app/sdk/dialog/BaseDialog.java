/*
 * Abstract DialogFragment frame shared by the SDK dialogs: subclasses supply a layout id and fill
 * it in initView, while this class styles the window, wires an optional toolbar and routes back
 * and menu keys to listenerBackKey. onCreateView runs its steps in a fixed order: window setup,
 * inflate, toolbar lookup, then initView, so subclass code can already use the toolbar helpers.
 * Every dialog is made non-cancelable, which leaves dismissal to toolbar clicks, the back-key hook
 * or subclass code. showAllowingStateLoss adds the fragment with a commit that tolerates state
 * loss.
 */
package app.sdk.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import common.tools.ToolUtils;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.callback.NOGValueCallbackListener;
import com.eldafen.nog_sdk.view.GradientRelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class BaseDialog extends DialogFragment {
    /**
     * Set through addLsCallbackListener; subclasses read it to report results, and it may stay
     * null.
     */
    public NOGValueCallbackListener callbackListener;
    /**
     * Each instance adds itself in onCreateView and removes itself in onDestroy; the list belongs
     * to the instance and is not shared.
     */
    public ArrayList<BaseDialog> mData = new ArrayList<>();
    public ImageView mBarLeft;
    public ImageView mBarRight;
    public TextView mBarTitle;

    public abstract int getLayoutId();

    public abstract void initView(View view, Bundle savedInstanceState);

    public void toolbarLeftClick(View view) {
    }

    public void toolbarRightClick(View view) {
    }

    public abstract void listenerBackKey();

    /**
     * Toolbar views are looked up only when the layout contains rl_rootBar, and then the left and
     * right ids must also exist or setting their listeners throws. Without rl_rootBar the three
     * fields stay null and the toolbar helpers below do nothing.
     */
    private void initToolbar(View view) {
        GradientRelativeLayout relativeLayout = view.findViewById(R.id.rl_rootBar);
        if (relativeLayout != null) {
            this.mBarLeft = view.findViewById(R.id.ls_sdk_bar_left);
            this.mBarTitle = view.findViewById(R.id.ls_sdk_bar_title);
            this.mBarRight = view.findViewById(R.id.ls_sdk_bar_right);
            this.mBarLeft.setOnClickListener(view12 -> onLeftClick(view12));
            this.mBarRight.setOnClickListener(view1 -> onRightClick(view1));
        }
    }

    private void onLeftClick(View view) {
        toolbarLeftClick(view);
    }

    private void onRightClick(View view) {
        toolbarRightClick(view);
    }

    public void addLsCallbackListener(NOGValueCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In Configuration, orientation 2 is landscape and 1 is portrait; any other value skips
        // adaptScreen.
        Configuration mConfiguration = getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == 2) {
            ToolUtils.adaptScreen(getActivity(), true, 360);
        } else if (ori == 1) {
            ToolUtils.adaptScreen(getActivity(), false, 360);
        }
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = this.getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.dialog_animation;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // With cancel disabled, the system back action and outside taps do not close the dialog;
        // the key listener below takes over back handling.
        this.setCancelable(false);
        View view = inflater.inflate(this.getLayoutId(), container);
        // The toolbar fields must be filled before initView, because subclasses call toolbarTitle
        // and toolbarLeftShow there and those calls silently skip null views.
        this.initToolbar(view);
        this.initView(view, savedInstanceState);
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            private long lastBackTime;

            // Back/menu must be pressed twice within 500 ms to trigger listenerBackKey
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both keys are consumed even on the first event, so neither reaches other
                // handlers. The key action is not checked, so the down and up events of one press
                // each count. For example, an event at 1000 ms stores the time, one at 1300 ms
                // (gap 300) calls listenerBackKey, and one at 1600 ms (gap 600 from the stored
                // 1000) only stores a new time.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - this.lastBackTime > 500L) {
                        this.lastBackTime = nowTime;
                    } else {
                        BaseDialog.this.listenerBackKey();
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
        this.mData.add(this);
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        this.mData.remove(this);
    }

    // Sets DialogFragment's private state flags so the dialog can be shown with commitAllowingStateLoss
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Reflection failures are only printed; the transaction below commits either way.
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss avoids the IllegalStateException that a plain commit throws
        // after the host has saved its state.
        ft.commitAllowingStateLoss();
    }

    public void toolbarTitle(String title) {
        // Null or empty titles are ignored, which leaves the layout's text.
        if (this.mBarTitle != null && !TextUtils.isEmpty(title)) {
            this.mBarTitle.setText(title);
        }

    }

    public void toolbarLeftShow(int visible) {
        if (this.mBarLeft != null) {
            this.mBarLeft.setVisibility(visible);
        }

    }

    public void toolbarRightShow(int visible) {
        if (this.mBarRight != null) {
            this.mBarRight.setVisibility(visible);
        }

    }

    public boolean toolbarLeftIsShow() {
        // Returns false when the layout has no toolbar.
        return this.mBarLeft == null ? false : this.mBarLeft.getVisibility() == View.VISIBLE;
    }
}
