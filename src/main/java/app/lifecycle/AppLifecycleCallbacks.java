package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by DortetixApplication: counts the app's started activities, so the app knows
 * whether it is in the foreground (app.raldetor.ChannelHelper.isAppForeground).
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /** Activities between onStart and onStop. */
    public static int startedCount;

    public AppLifecycleCallbacks(Application application) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
