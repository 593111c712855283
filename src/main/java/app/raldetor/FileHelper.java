package app.raldetor;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Reads and writes java.util.Properties files, deletes files and closes streams. The cache index
 * (resTime.properties), the APK version file (apkVer.ini) and the local game save
 * (configSave.ini) are kept this way.
 */
public class FileHelper {

    /**
     * Loads the file into a new Properties. A missing or unreadable file gives an empty
     * Properties, never null.
     */
    public static Properties loadProperties(File file) {
        Properties properties = new Properties();
        if (file == null || !file.isFile()) {
            return properties;
        }
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    /**
     * Writes all entries over the file, creating its folder when needed. Returns false when the
     * write fails.
     */
    public static boolean saveProperties(File file, Properties properties) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes the file. Returns true when it is gone afterwards.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        return file.delete();
    }

    /**
     * Closes the stream when there is one; a failed close is printed and otherwise ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
