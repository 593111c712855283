/*
 * Holds display settings parsed once from config key 10212 and picks the entry that applies to the
 * running app. The lazily built singleton splits the config string in its constructor into Entry
 * records. getCurrentEntry then takes the first entry whose channel equals the app version code,
 * or builds a default. It caches that choice in currentEntry, so later calls return the same
 * object. isEnabled asks ConfigStore for the key's open flag on every call.
 */
package app.raldetor;

import app.game.sdk.ConfigStore;
import app.support.Logger;
import device.info.DeviceUtils;

import com.dortetix.DortetixApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class ScreenConfig {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile ScreenConfig instance;
    /**
     * Stays null when the config string is empty or the constructor is patched, which is why
     * getCurrentEntry tests it before looping.
     */
    public ArrayList<ScreenConfig.Entry> entries;
    /**
     * Cached result of getCurrentEntry. Once set, it is not recomputed, even if the config or its
     * open flag changes.
     */
    public Entry currentEntry;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ScreenConfig() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1764, new Class[0], Void.TYPE).isSupported) {
            String configValue = ConfigStore.getConfigParams(10212);
            Logger.logDebug("---", "开屏配置：" + configValue);
            if (!configValue.isEmpty()) {
                // Records are separated by '|' and fields by ';'. split takes a regex, hence the
                // escaped pipe. Example: "120;15;100;3;1;1;3" gives channel "120", delay 15,
                // probability 100, mode "3", enabled 1, showType 1 and times 3.
                String[] items = configValue.split("\\|");
                if (items.length > 0) {
                    this.entries = new ArrayList();
                    int itemCount = items.length;

                    for (int i = 0; i < itemCount; ++i) {
                        String t = items[i];
                        if (!t.isEmpty()) {
                            String[] ts = t.split(";");
                            // A record needs at least seven fields. Extra fields are ignored, and
                            // shorter records are dropped.
                            if (ts.length > 6) {
                                try {
                                    Entry entry = new Entry();
                                    entry.channel = ts[0];
                                    // A non-numeric field throws NumberFormatException, which is
                                    // caught below. Only that record is skipped, and later records
                                    // still parse.
                                    entry.delay = Integer.parseInt(ts[1]);
                                    entry.probability = Integer.parseInt(ts[2]);
                                    entry.mode = ts[3];
                                    entry.enabled = Integer.parseInt(ts[4]);
                                    entry.showType = Integer.parseInt(ts[5]);
                                    entry.times = Integer.parseInt(ts[6]);
                                    this.entries.add(entry);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    public final boolean isEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1765, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Not cached, so the result follows the current config state on each call.
        return ConfigStore.isConfigOpen(10212);
    }

    public static ScreenConfig getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 1763, new Class[0], ScreenConfig.class);
        if (result.isSupported) {
            return (ScreenConfig)result.result;
        } else {
            // Double-checked locking: the outer test avoids the lock once the instance exists. The
            // inner test stops two threads that both saw null from each building one.
            if (instance == null) {
                synchronized(ScreenConfig.class) {
                    if (instance == null) {
                        instance = new ScreenConfig();
                    }
                }
            }

            return instance;
        }
    }

    public Entry getCurrentEntry() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1767, new Class[0], Entry.class);
        if (result.isSupported) {
            return (Entry)result.result;
        } else {
            // Matching runs only when nothing is cached, the config is open and at least one
            // record parsed. The first record whose channel equals the version code as a string
            // wins.
            if (this.currentEntry == null && this.isEnabled() && this.entries != null && this.entries.size() > 0) {
                String currentVersion = String.valueOf(DeviceUtils.getAppVersionCode(DortetixApplication.appContext));

                for(int i = 0; i < this.entries.size(); ++i) {
                    Entry entry = (Entry)this.entries.get(i);
                    if (currentVersion.equals(entry.channel)) {
                        this.currentEntry = entry;
                        break;
                    }
                }
            }

            // Reached when nothing matched or the config is closed. The default built here is
            // cached as well, so the choice is fixed for this instance.
            if (this.currentEntry == null) {
                // no matching entry: use the default settings
                PatchProxyResult defaultResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1766, new Class[0], Entry.class);
                Entry target;
                if (defaultResult.isSupported) {
                    target = (Entry)defaultResult.result;
                } else {
                    target = new ScreenConfig.Entry();
                    target.delay = 15;
                    target.probability = 100;
                    target.channel = String.valueOf(DeviceUtils.getAppVersionCode(DortetixApplication.appContext));
                    // mode is "3" when the config is open and "0" otherwise. Because the entry is
                    // then cached, this reflects the flag at the first call only.
                    target.mode = this.isEnabled() ? "3" : "0";
                    target.enabled = 1;
                    target.times = 3;
                    target.showType = 1;
                }

                this.currentEntry = target;
            }

            Logger.logFields("---", this.currentEntry);
            return this.currentEntry;
        }
    }

    /**
     * A non-static inner class, so each Entry holds a reference to the ScreenConfig that created
     * it.
     */
    public class Entry {
        public String channel;
        public int delay;
        public int probability;
        public String mode;
        public int enabled;
        public int showType;
        public int times;
    }
}
