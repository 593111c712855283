/*
 * Reacts to a Handler message by starting the shared AlbumLoadTask scan on the activity's UI
 * thread and marking it loading; the task's onPostExecute clears that flag.
 */
package app.photo.album;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AlbumHandler implements Handler.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;

    public AlbumHandler(AlbumManager albumManager, Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Robust's PatchProxy.proxy gets first claim on the call; when isSupported is set, the
        // patch result is returned and the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1950,
                new Class[]{Message.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1951, new Class[0], void.class).isSupported) {
                    return;
                }
                AlbumLoadTask.getInstance().execute(true);
                // This runnable and onPostExecute both run on the UI thread, so the task cannot
                // clear the flag before this line sets it.
                AlbumLoadTask.getInstance().loading = true;
            }
        });
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
