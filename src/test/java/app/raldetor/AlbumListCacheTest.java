package app.raldetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The picker's album list cache (filesDir/resCache/AlbumList): written by the scan, read by the grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumListCacheTest {

    @Test
    public void aNewScanReplacesTheListAndReadsBackAsWritten() {
        String list = RuntimeEnvironment.getApplication().getFilesDir() + File.separator + "resCache" + File.separator + "AlbumList";
        assertNull(FileUtils.readCache(list));

        FileUtils.prepareFile(list);
        FileUtils.saveText(list, "/sdcard/DCIM/相册/a.jpg;/sdcard/DCIM/b.png;/sdcard/DCIM/c.png;");
        FileUtils.prepareFile(list);
        FileUtils.saveText(list, "/sdcard/DCIM/相册/a.jpg;");

        String read = FileUtils.readCache(list);
        assertEquals("/sdcard/DCIM/相册/a.jpg;", read);
        assertEquals(1, read.split(";").length);
    }
}
