/*
 * Static helpers that write to Logcat and show toasts. logDebug, logFields and logInnerDebug write
 * only once GameConfig.splashLogoReady is set. logElapsed adds the time since its previous call to
 * each line. Both toast methods post to the UI thread only while LoginManager reports the session
 * active, and otherwise drop the text.
 */
package app.support;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import app.core.GameConfig;
import app.game.sdk.LoginManager;
import app.util.StringUtil2;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.qq.e.comm.util.StringUtil;

import java.lang.reflect.Field;

public class Logger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Epoch milliseconds of the previous logElapsed call; it is 0 until the first call, so that
     * first line carries no time difference.
     */
    public static long lastLogTime;

    public static void logDebug(String title, String message) {
        if (PatchProxy.proxy(new Object[]{title, message}, (Object)null, changeQuickRedirect, true, 1105, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (GameConfig.splashLogoReady) {
            // The tag is "---" joined with the title, and an empty or null message is logged as
            // the word isEmpty.
            Log.d(StringUtil2.concat("---", title), StringUtil.isEmpty(message) ? "isEmpty" : message);
        }
    }

    public static void logElapsed(String message) {
        if (PatchProxy.proxy(new Object[]{message}, (Object)null, changeQuickRedirect, true, 1106, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        long curTime = System.currentTimeMillis();
        String msgT = message + " --- curTime: " + curTime;
        // Calls at 10000 and 12500 ms make the second line end in "TD: 2.5s"; the product with
        // 0.001 turns milliseconds into seconds.
        if (lastLogTime > 0L) {
            // Time since the previous call, in seconds
            msgT = StringUtil2.concatToBuilder(msgT, ", TD: ").append((curTime - lastLogTime) * 0.001).append("s").toString();
        }

        lastLogTime = curTime;
        Log.d("LogTime", msgT);
    }

    public static void showToast(final String text) {
        if (PatchProxy.proxy(new Object[]{text}, (Object)null, changeQuickRedirect, true, 1101, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (LoginManager.instance().isActive()) {
            ((Activity)MainActivity.appContext).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1107, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Toast.makeText(MainActivity.appContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Like showToast, but the toast is placed at the screen center with zero x and y offsets.
     */
    public static void showToastCentered(final String text) {
        if (PatchProxy.proxy(new Object[]{text}, (Object)null, changeQuickRedirect, true, 1102, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (LoginManager.instance().isActive()) {
            ((Activity)MainActivity.appContext).runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1108, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Toast toast = Toast.makeText(MainActivity.appContext, text, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
        }
    }

    public static void logFields(String message, Object object) {
        if (PatchProxy.proxy(new Object[]{message, object}, (Object)null, changeQuickRedirect, true, 1103, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (GameConfig.splashLogoReady) {
            // A null object goes through logDebug, so it appears as isEmpty under the message's
            // tag.
            if (object == null) {
                logDebug(message, (String)null);
            } else {
                // A warning line with the class name opens the dump, and a dashed warning line
                // closes it, with one debug line per field in between.
                Log.w(StringUtil2.concat3("---", message, " ↓↓↓↓↓↓"), object.getClass().getName());

                // Any reflection failure is swallowed and ends the dump early, skipping the
                // remaining fields and the closing line.
                try {
                    // getDeclaredFields returns only the fields declared by the object's own
                    // class, not inherited ones, and setAccessible lets private fields be read.
                    Field[] fields = object.getClass().getDeclaredFields();
                    int count = fields.length;

                    for(int index = 0; index < count; ++index) {
                        Field field = fields[index];
                        field.setAccessible(true);
                        Object o = field.get(object);
                        Log.d("---", field.getName() + ":" + o);
                    }

                    Log.w("----------", "---------------------------------");
                } catch (Exception e) {
                }

            }
        }
    }

    /** Debug lines of the ad logic (play-mode rolls, weights), written like logDebug once splashLogoReady is set. */
    public static void logInnerDebug(String message) {
        logDebug("inner", message);
    }

    /**
     * Writes at error level with no PatchProxy check and no splashLogoReady gate, under the same
     * tag that logOutput uses at warning level.
     */
    public static void logError(String message) {
        Log.e("outputlogout", message);
    }

    public static void logOutput(String message) {
        if (PatchProxy.proxy(new Object[]{message}, (Object)null, changeQuickRedirect, true, 1100, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.w("outputlogout", message);
    }
}
