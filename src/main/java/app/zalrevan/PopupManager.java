/*
 * Holds the shared popup, its auto-close timer and the bound floating icon, and closes them
 * together so the icon can half-hide afterwards.
 */
package app.zalrevan;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.PopupWindow;

public class PopupManager {
    public PopupWindow popup;
    public CountDownTimer timer;

    public FloatView floatView = null;//绑定的悬浮窗
    public static PopupManager instance;
    public static Activity attachedActivity;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    //关闭弹出窗口
    public static void dismissPopup(PopupManager popupManager, boolean autoHide) {
        // Does nothing when no popup exists, and the timer is cancelled only along with a popup.
        // With autoHide true and no drag running, the icon's tuck is rescheduled for 2 seconds
        // later.
        if (null != popupManager.popup) {
            //关闭窗口
            popupManager.popup.dismiss();
            //销毁引用
            popupManager.popup = null;
            //如果有关联的悬浮窗
            if (null != popupManager.floatView && autoHide) {
                //给关联的悬浮窗发送消息
                Handler handler = popupManager.floatView.handler;
                if (handler != null && !popupManager.floatView.dragging) {
                    handler.removeMessages(1);
                    popupManager.floatView.handler.sendEmptyMessageDelayed(1, 2000);
                }
            }
            if (popupManager.timer != null) {
                popupManager.timer.cancel();
                popupManager.timer = null;
            }
        }
    }
}
