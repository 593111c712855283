/*
 * Lazily creates one process-wide store holding a map of ads keyed by Long id, which starts empty,
 * and a DownloadCompleteReceiver reference, which starts null.
 */
package app.lockscreen.news;

import app.lockscreen.data.AdData;
import lockscreen.receiver.DownloadCompleteReceiver;

import java.util.HashMap;
import java.util.Map;

public class AdStore {
    public static volatile AdStore instance;
    public Map<Long, AdData> adsById = new HashMap<>();
    public DownloadCompleteReceiver dbHelper;


    public static AdStore getInstance() {
        if (instance == null) {
            synchronized (AdStore.class) {
                if (instance == null) {
                    instance = new AdStore();
                }
            }
        }
        return instance;
    }

}
