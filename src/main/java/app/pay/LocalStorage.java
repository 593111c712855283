package app.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldafen.nog_sdk.NumberOneGameSDK;

/**
 * The SDK's stored values (the SP_DORTETIX_* session keys, the agreements), in the application's
 * SharedPreferences "nog_sdk". getInstance() opens them through the SDK's application, so it works
 * once NumberOneGameSDK.initSDK has stored it.
 */
public class LocalStorage {
    private static LocalStorage instance;
    public static SharedPreferences preferences;

    public static synchronized LocalStorage getInstance() {
        if (instance == null) {
            instance = new LocalStorage();
        }
        if (preferences == null) {
            load(NumberOneGameSDK.defaultSDK().getApplication());
        }
        return instance;
    }

    static void load(Context context) {
        preferences = context.getSharedPreferences("nog_sdk", Context.MODE_PRIVATE);
    }

    /** The stored text, "" when there is none. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
