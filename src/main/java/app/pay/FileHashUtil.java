package app.pay;

import app.core.HashUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * The hash a downloaded file is checked against: the uppercase hex MD5 of its bytes, the form of
 * the version answer's packageHash (which ApkUpdateHelper compares with HashUtil.computeMd5 too).
 */
public class FileHashUtil {

    public static String getHash(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return HashUtil.computeMd5(in);
        }
    }
}
