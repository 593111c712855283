/*
 * A draggable floating icon added straight to the window manager, which snaps to a screen edge,
 * half-hides itself after idle time and toggles an attached popup on tap. onTouch drags the window
 * through moveTo and, on release, posts messages to MoveHandler. A what-2 message steps the icon
 * toward the nearer edge by edgeGap every snapDelay ms, and a what-1 message tucks half of it past
 * that edge. refreshLayout fills in orientation, screen size and a notch rectangle, which moveTo
 * uses to keep the icon off the cutout in landscape. The listener is cast to AdSlotConfig, whose
 * PopupManager owns the popup and its auto-close timer.
 */
package app.zalrevan;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.notch.NotchInfoCallback;
import app.notch.NotchManager;
import app.notch.NotchScreen;
import common.tools.ToolUtils;

import com.eldafen.nog_sdk.R;

import java.lang.ref.WeakReference;

public class FloatView extends LinearLayout implements View.OnTouchListener {
    public final Context context;
    /**
     * Taken from the constructor's iconId argument and used only as a length in moveTo's vertical
     * clamp.
     */
    public final int anchorSize;
    public ImageView icon;

    public int viewWidth;
    public int viewHeight;

    /**
     * Finger position inside the icon at ACTION_DOWN; subtracting it from raw screen coordinates
     * keeps the icon's corner at the same distance from the finger throughout a drag.
     */
    public int touchOffsetX, touchOffsetY;

    /**
     * edgeGap is the pixel step per snap message and snapDelay the milliseconds between steps. On
     * a 1080-wide screen, a snap from x=200 goes 130, 60, then 0, which is three messages.
     */
    public int edgeGap = 70;
    public int snapDelay = 20;

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public int screenWidth;
    public int screenHeight;

    public OnMoveListener moveListener;

    public MoveHandler handler;

    /**
     * Set by setPositionX, which the tuck uses, and cleared by moveTo; on a tap it means the icon
     * may sit half off screen and must be pulled back first.
     */
    public boolean moved;
    /**
     * True from the first ACTION_MOVE until ACTION_UP; while set, neither moveTo nor dismissPopup
     * schedules the half-hide.
     */
    public boolean dragging = false;
    /**
     * Edge the icon last snapped to, decided in the what-2 handling and reset to left by
     * refreshLayout(true); it picks the tuck direction and the popup side.
     */
    public boolean atRight = false;
    /**
     * Filled by the notch callback in refreshLayout; if several rectangles are reported, blockArea
     * keeps the last one.
     */
    public boolean hasAreas ;
    public Rect blockArea;


    /**
     * Latest raw screen position of the finger, overwritten by every touch event, not only by
     * ACTION_DOWN.
     */
    public int downRawX, downRawY;
    public boolean landscape;

    /**
     * Declares no methods; onTouch casts the registered listener to AdSlotConfig to reach the
     * popup manager, content view and container.
     */
    public interface OnMoveListener {


    }

    public void setOnMoveListener(OnMoveListener l) {
        this.moveListener = l;
    }


    /**
     * The context must be an Activity, because refreshLayout casts it outside any try. The icon is
     * a fixed 47dp square.
     */
    public FloatView(Context context, int iconId) {
        super(context);
        this.context = context;
        this.anchorSize = iconId;
        icon = new ImageView(context);
        icon.setImageResource(R.mipmap.float_light);
        icon.setOnTouchListener(this);
        viewWidth = ToolUtils.dp2px(context, 47);
        viewHeight = ToolUtils.dp2px(context, 47);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = viewWidth;
        params.height = viewHeight;
        icon.setLayoutParams(params);
        addView(icon);
        // Passes false because the handler is created only below, and refreshLayout(true) would
        // call animateTo, which needs it.
        refreshLayout(false);
        // If getting the window manager or adding the view fails, the failure is only logged and
        // the icon stays detached.
        try {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            handler = new MoveHandler(this);
            layoutParams.type = 99;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags |=
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | 0x3e8;
            // Top-left gravity makes x and y offsets from the screen's corner, matching the raw
            // coordinates moveTo receives.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;


            layoutParams.y = 500;
            layoutParams.x = 200;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            windowManager.addView(this, layoutParams);
            // Starts the first snap from the initial spot; with the traced numbers above, the icon
            // slides to x=0 and then schedules its tuck.
            animateTo(200, 500);
        } catch (Exception e) {
            ToolUtils.log("try异常:  " + e.toString());
        }
    }

    /**
     * Clamps the target into the screen and, in landscape with a notch, pushes it off the notch
     * before moving the window. With slap true (dragging), x is moved beside the notch. With slap
     * false (snap animation), y is moved above or below it, depending on which half of the notch
     * the icon's centre falls in.
     */
    public void moveTo(int rawX, int rawY, boolean slap) {
        if (rawX < 0) {
            rawX = 0;
        }
        try {
            if (rawX > screenWidth - viewWidth) {
                rawX = screenWidth - viewWidth;
            }
            // The vertical range runs from (anchorSize - viewHeight)/2 to screenHeight -
            // anchorSize/2 - viewHeight/2. When anchorSize equals viewHeight, this is 0 to
            // screenHeight - viewHeight.
            if (rawY < (anchorSize - viewHeight) / 2) {
                rawY = (anchorSize - viewHeight) / 2;
            }
            if (rawY > screenHeight - anchorSize / 2 - viewHeight / 2) {
                rawY = screenHeight - anchorSize / 2 - viewHeight / 2;
            }

            if (landscape && hasAreas && blockArea != null) {
                if (slap) {
                    // A notch starting at x=0 counts as being on the left edge and any other notch
                    // as being on the right. The icon is square, so rawY + viewWidth/2 is its
                    // vertical centre.
                    if (blockArea.left == 0) {
                        if (rawX <= blockArea.right) {
                            if (rawY + viewWidth / 2 >= blockArea.top && rawY + viewWidth / 2 <= blockArea.bottom) {
                                rawX = blockArea.right;
                            }
                        }
                    } else {
                        if (rawX + viewWidth >= blockArea.left) {
                            if (rawY + viewWidth / 2 >= blockArea.top && rawY + viewWidth / 2 <= blockArea.bottom) {
                                rawX = blockArea.left - viewWidth;
                            }
                        }
                    }
                } else {
                    if (blockArea.left == 0) {//左边有区域
                        if (rawY + viewHeight / 2 >= blockArea.top && rawY + viewWidth / 2 <= blockArea.bottom) {
                            if (blockArea.right >= rawX) {//碰到左边界
                                // Vertical middle of the notch: for top 400 and bottom 600 it is
                                // 500. An icon centred at 480 goes to 400 - viewHeight, and one
                                // centred at 520 goes to 600.
                                int mediumHeight = blockArea.bottom - (blockArea.bottom - blockArea.top) / 2;
                                if (rawY + viewHeight / 2 <= mediumHeight) {
                                    rawY = blockArea.top - viewHeight;
                                } else {
                                    rawY = blockArea.bottom;
                                }
                            }
                        }
                    } else {//右边有区域
                        if (rawY + viewHeight / 2 >= blockArea.top && rawY + viewWidth / 2 <= blockArea.bottom) {
                            if (rawX + viewWidth >= blockArea.left) {//碰到右边界
                                int mediumHeight = blockArea.bottom - (blockArea.bottom - blockArea.top) / 2;
                                if (rawY + viewHeight / 2 <= mediumHeight) {
                                    rawY = blockArea.top - viewHeight;
                                } else {
                                    rawY = blockArea.bottom;
                                }
                            }
                        }
                    }
                }
            }

            layoutParams.x = rawX;
            layoutParams.y = rawY;
            windowManager.updateViewLayout(this, layoutParams);
            // Only a position exactly on an edge schedules the tuck, 2 seconds later; removing
            // earlier what-1 messages first keeps a single tuck pending.
            if (rawX == 0 || rawX == screenWidth - viewWidth) {
                if (handler != null && !dragging) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 2000);
                }
            }
            moved = false;
        } catch (Exception e) {
            ToolUtils.log("try异常:  " + e.toString());
        }
    }

    /**
     * Sets x without any clamping, so it can place the icon half off screen.
     */
    public void setPositionX(int xx) {
        try {
            layoutParams.x = xx;
            windowManager.updateViewLayout(this, layoutParams);
            moved = true;
        } catch (Exception e) {
            ToolUtils.log("try异常:  " + e.toString());
        }
    }

    /**
     * Queues the first snap step. Only x decides the edge, and y is carried unchanged through
     * every step. The handler must already exist.
     */
    public final void animateTo(int x, int y) {
        Message message = new Message();
        message.what = 2;
        message.arg1 = x;
        message.arg2 = y;
        handler.sendMessageDelayed(message, snapDelay);
    }

    /**
     * Other orientation values leave landscape unchanged. The notch lookup fills hasAreas and
     * blockArea for moveTo, and standard=true restarts the left snap from (200, 500).
     */
    public void refreshLayout(boolean standard) {
        //  获取横屏状态
        int ori = getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {   //横状态
            landscape = true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {  // 竖状态
            landscape = false;
        }

        NotchManager notchManager = NotchManager.instance;
        Activity activity = (Activity) context;
        NotchScreen notchScreen = notchManager.notchScreen;
        if (notchScreen != null) {
            notchScreen.setDisplayInNotch(activity);
        }
        NotchScreen.NotchSizeCallback callback = new NotchScreen.NotchSizeCallback() {
            @Override
            public void onResult(NotchScreen.NotchScreenInfo info) {
                // Fields change only when a notch is reported, so a result without one leaves
                // earlier values in place.
                if (info.hasNotch) {
                    hasAreas = info.hasNotch;
                    for (Rect rect : info.notchRects) {
                        blockArea = rect;
                    }
                }
            }
        };
        //获取刘海区域, 没有刘海时直接回调空结果
        NotchScreen.NotchScreenInfo info = new NotchScreen.NotchScreenInfo();
        if (notchManager.notchScreen != null && notchManager.notchScreen.isNotchScreen(activity)) {
            notchManager.notchScreen.getNotchRect(activity, new NotchInfoCallback(info, callback));
        } else {
            callback.onResult(info);
        }
        // Adds the system status_bar_height dimension to the long side, which is the width in
        // landscape and the height in portrait, so the clamps in moveTo allow positions over that
        // strip.
        if (landscape) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenWidth += context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            screenHeight += context.getResources().getDimensionPixelSize(context.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        }
        if (standard) {
            atRight = false;
            animateTo(200, 500);
        }
    }

    /**
     * Dropping every pending message stops both a running snap and a scheduled tuck, so a new
     * touch freezes the icon where it is.
     */
    public final void clearPendingMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Every event is consumed. ACTION_DOWN records the grab offset and stops the animation.
     * ACTION_MOVE closes the popup and drags the icon. ACTION_UP either snaps after a drag or
     * treats the gesture as a tap that toggles the popup.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        downRawX = (int) event.getRawX();
        downRawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = (int) event.getX();
                touchOffsetY = (int) event.getY();
                clearPendingMessages();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveX = (int) (event.getX() - touchOffsetX);
                int moveY = (int) (event.getY() - touchOffsetY);
                clearPendingMessages();
                if (moveListener != null) {
                    // Closed with autoHide false, so no tuck is queued while the finger is still
                    // moving.
                    PopupManager popupManager = ((AdSlotConfig) moveListener).manager;
                    PopupManager.dismissPopup(popupManager, false);
                }


                dragging = true;
                // slap true makes notch avoidance push the icon sideways, away from the finger's
                // row.
                moveTo(downRawX - touchOffsetX, downRawY - touchOffsetY, true);
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // GO to the nearest border
                    dragging = false;
                    // Snaps from the release point to whichever edge is nearer.
                    animateTo(downRawX - touchOffsetX, downRawY - touchOffsetY);
                } else {
                    // After a tuck, the icon is put back exactly on its edge before the popup
                    // opens beside it.
                    if (moved) {
                        if (atRight) {
                            setPositionX(screenWidth - viewWidth);
                        } else {
                            setPositionX(0);
                        }
                    }
                    if (moveListener != null) {
                        boolean position = atRight;

                        // A tap while the popup shows closes it and schedules the tuck, so taps
                        // toggle the popup.
                        if (((AdSlotConfig) moveListener).manager.popup != null
                                && ((AdSlotConfig) moveListener).manager.popup.isShowing()) {
                            //过滤掉重复打开窗口的情况
                            PopupManager.dismissPopup(((AdSlotConfig) moveListener).manager, true);
                            return true;
                        }
                        ((AdSlotConfig) moveListener).manager.popup = new PopupWindow(((AdSlotConfig) moveListener).context);
                        ((AdSlotConfig) moveListener).manager.popup.setContentView(((AdSlotConfig) moveListener).contentView);
                        ((AdSlotConfig) moveListener).manager.popup.setClippingEnabled(false);
                        ((AdSlotConfig) moveListener).manager.popup.setBackgroundDrawable(new BitmapDrawable());

                        // The popup opens on the icon's side, offset from that screen edge by the
                        // icon's width plus 7dp so it sits clear of the icon, with a background
                        // image matching that side.
                        if (position) {
                            //设置弹窗位置
                            ((AdSlotConfig) moveListener).container.setBackgroundResource(R.mipmap.nog_sdk_icon_float_right);
                            ((AdSlotConfig) moveListener).manager.popup.showAtLocation(((AdSlotConfig) moveListener).manager.floatView ,
                                    Gravity.RIGHT,((AdSlotConfig) moveListener).manager.floatView.getWidth() + ToolUtils.dp2px(((AdSlotConfig) moveListener).context, 7),
                                    0);
                        } else {
                            ((AdSlotConfig) moveListener).container.setBackgroundResource(R.mipmap.nog_sdk_icon_float_bg);
                            ((AdSlotConfig) moveListener).manager.popup.showAtLocation(((AdSlotConfig) moveListener).manager.floatView ,
                                    Gravity.LEFT,((AdSlotConfig) moveListener).manager.floatView.getWidth() + ToolUtils.dp2px(((AdSlotConfig) moveListener).context, 7),
                                    0);
                        }
                        // dismissPopup clears the timer, so each opening gets a fresh 4-second
                        // countdown whose finish closes the popup and schedules the tuck.
                        if (((AdSlotConfig) moveListener).manager.timer == null) {
                            ((AdSlotConfig) moveListener).manager.timer = new CaptchaDialog(((AdSlotConfig) moveListener).manager, 4_000, 1_000);
                        }
                        ((AdSlotConfig) moveListener).manager.timer.start();
                    }
                }

                break;
        }
        return true;
    }


    /**
     * Holds the view weakly, so queued messages do not keep a removed icon alive; messages that
     * arrive after it is collected are ignored.
     */
    public static class MoveHandler extends Handler {
        public final WeakReference<FloatView> outer;

        public MoveHandler(FloatView outer) {
            this.outer = new WeakReference<FloatView>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FloatView o = outer.get();
            if (o == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Leaves half the icon visible. With a 141px icon, x becomes -70 on the left
                    // or screenWidth - 70 on the right.
                    o.setPositionX(o.atRight ? o.screenWidth - o.viewWidth / 2 : -o.viewWidth / 2);
                    break;
                case 2:
                    int mX = msg.arg1;
                    int newX;
                    // The side is chosen by comparing the step's start with the screen middle.
                    // Later steps start from positions already past that middle on the same side,
                    // so the side never flips during one snap.
                    if (o.screenWidth / 2 > mX) {
                        o.atRight = false;
                        newX = mX - o.edgeGap;
                        if (newX < 0) {
                            newX = 0;
                        }
                    } else {
                        o.atRight = true;
                        newX = mX + o.edgeGap;
                        if (newX > o.screenWidth - o.viewWidth) {
                            newX = o.screenWidth - o.viewWidth;
                        }
                    }

                    int newY = msg.arg2;
                    o.moveTo(newX, newY,false);
                    // Reposts the next step until x reaches 0 or the right limit; moveTo at that
                    // edge then schedules the tuck.
                    if (newX < o.screenWidth - o.viewWidth) {
                        if (newX != 0) {
                            Message message = new Message();
                            message.what = 2;
                            message.arg1 = newX;
                            message.arg2 = msg.arg2;
                            message.obj = msg.obj;
                            o.handler.sendMessageDelayed(message, o.snapDelay);
                        }
                    }
                    break;
            }
        }
    }
}
