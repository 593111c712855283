package app.pay;

import android.app.Application;

/**
 * The SDK's start-up work on the application: opens its stored values.
 */
public class SdkInitializer {

    public static void init(Application application) {
        LocalStorage.load(application);
    }
}
