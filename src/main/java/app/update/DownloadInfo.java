/*
 * Plain holder for one download's snapshot: its name, file, state, byte progress and timestamp.
 */
package app.update;

import java.io.File;

public class DownloadInfo {
    public long currentBytes;
    public File file;
    public String name;
    public int state;
    public long timestamp;
    public long totalBytes;

    /**
     * timestamp comes first and the two byte counts last; all three are long, so swapping them
     * still compiles.
     */
    public DownloadInfo(long timestamp, String name, File file, int state, long currentBytes, long totalBytes) {
        this.timestamp = timestamp;
        this.name = name;
        this.file = file;
        this.state = state;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
