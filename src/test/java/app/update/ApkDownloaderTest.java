package app.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.GameServer;
import stubs.server.UpdateEndpoints;

/** The download rules the self-update and the page downloads rest on: go on after a stop, cancel, fail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApkDownloaderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Each callback as "name" or "name:bytes", the file on onDownloaded. */
    final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    final ApkDownloader downloader = new ApkDownloader();
    String url;
    byte[] apk;

    final DownloadCallback callback = new DownloadCallback() {
        @Override public void onConnect(HttpURLConnection conn) { }
        @Override public void onStart(long downloaded) { events.add("start:" + downloaded); }
        @Override public void onPause(long downloaded) { events.add("pause"); }
        @Override public void onWait(long downloaded) { events.add("wait"); }
        @Override public void onResume(long downloaded) { events.add("resume:" + downloaded); }
        @Override public void onCancel() { events.add("cancel"); }
        @Override public void onRetry(long downloaded, int responseCode) { events.add("retry"); }
        @Override public void onProgress(long downloaded, long total) {
            // the first progress cancels when asked to
            if (downloaded < total && events.add("progress") && cancelOnProgress) downloader.cancelled = true;
        }
        @Override public void onDownloaded(File file) { events.add("downloaded"); }
        @Override public void onFailed() { events.add("failed"); }
    };
    boolean cancelOnProgress;

    @Before
    public void serve() throws Exception {
        GameServer.start(0);
        url = GameServer.base() + "/app/apk/game.apk";
        apk = UpdateEndpoints.apk("game.apk");
    }

    String until(String... names) throws InterruptedException {
        while (true) {
            String event = events.poll(30, TimeUnit.SECONDS);
            if (event == null) throw new AssertionError("no event");
            for (String name : names) if (event.startsWith(name)) return event;
        }
    }

    @Test
    public void anUnfinishedDownloadGoesOnFromItsBytes() throws Exception {
        File file = new File(dir.getRoot(), "game.apk");
        cancelOnProgress = true;
        downloader.download(url, file.getPath(), callback);
        assertEquals("cancel", until("cancel", "downloaded", "failed"));
        assertTrue(ApkDownloader.stateFile(file).exists());
        long kept = file.length();
        assertTrue(kept > 0 && kept < apk.length);

        cancelOnProgress = false;
        downloader.download(url, file.getPath(), callback);
        assertEquals("resume:" + kept, until("start", "resume"));
        assertEquals("downloaded", until("downloaded", "failed", "cancel"));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertFalse(ApkDownloader.stateFile(file).exists());
    }

    @Test
    public void aFileLeftByAnotherUrlIsDownloadedAnew() throws Exception {
        File file = new File(dir.getRoot(), "game.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Arrays.copyOf(apk, 100));
        }
        downloader.download(url, file.getPath(), callback);
        assertEquals("start:0", until("start", "resume"));
        assertEquals("downloaded", until("downloaded", "failed"));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void anAnswerOtherThanTheFileFails() throws Exception {
        downloader.download(GameServer.base() + "/app/apk/none.txt", new File(dir.getRoot(), "none.apk").getPath(), callback);
        assertEquals("failed", until("downloaded", "failed"));
    }
}
