package app.lockscreen.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Paging state of the lock-screen news feed. A full load starts at cachedPage with no keys;
 * pull-to-refresh then walks refreshPage downwards (-1, -2, ...) with newKey, and load-more walks
 * defaultPage upwards (1, 2, ...) with startKey. Keys, refresh page and the time of the last full
 * load are kept in the prefs "lock_screen_news_prefs", which NewsPresenter reads back.
 */
public class KeyRecorder {
    public static final class Holder {
        public static KeyRecorder instance = new KeyRecorder();
    }

    public int cachedPage = 0;
    public int refreshPage = -1;
    public int defaultPage = 1;
    /** True until a full load has answered; the request then goes without keys. */
    public boolean cached = true;
    public String startKey = "";
    public String newKey = "";

    /**
     * Takes the keys of one news reply. update: the reply of a full load (both keys, time stored);
     * else overwrite: a pull-to-refresh reply (newer-end key); else a load-more reply (older-end key).
     */
    public void updateKeys(Context context, String endKey, String newKey, boolean update, boolean overwrite) {
        SharedPreferences.Editor editor = context.getSharedPreferences("lock_screen_news_prefs", Context.MODE_PRIVATE).edit();
        if (update) {
            cached = false;
            startKey = endKey;
            this.newKey = newKey;
            refreshPage = -1;
            defaultPage = 1;
            editor.putLong("key_last_full_refresh_time", System.currentTimeMillis());
            editor.putString("key_last_start_key", startKey);
            editor.putString("key_last_new_key", this.newKey);
            editor.putInt("key_last_refresh_pgnum", refreshPage);
        } else if (overwrite) {
            this.newKey = newKey;
            refreshPage--;
            editor.putString("key_last_new_key", this.newKey);
            editor.putInt("key_last_refresh_pgnum", refreshPage);
        } else {
            startKey = endKey;
            defaultPage++;
            editor.putString("key_last_start_key", startKey);
        }
        editor.apply();
    }
}
