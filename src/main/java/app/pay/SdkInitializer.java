package app.pay;

import android.app.Application;

import com.eldafen.nog_sdk.service.CrashHandler;

/**
 * The SDK's start-up work on the application: opens its stored values and sets up its crash reports.
 */
public class SdkInitializer {

    public static void init(Application application) {
        LocalStorage.load(application);
        CrashHandler.install(application);
    }
}
