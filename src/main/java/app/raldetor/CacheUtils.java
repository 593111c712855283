/*
 * Measures and clears two caches: the resource folder under the internal files dir, and the
 * external cache dir when external storage is mounted. getCacheSize sums both with getFolderSize
 * and formats the total in binary units; clearCache removes both with deleteRecursively. Both
 * build the internal path from MainActivity.appContext, so it must be set before either method is
 * called.
 */
package app.raldetor;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import app.util.StringUtil2;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String resCachePath = StringUtil2.concat(new StringBuilder(), File.separator, "resCache");

    public static String getCacheSize(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1643, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        long resCacheSize = getFolderSize(new File(MainActivity.appContext.getFilesDir() + resCachePath));
        double sum = resCacheSize;
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals("mounted")) {
            sum = (double) (resCacheSize + getFolderSize(context.getExternalCacheDir()));
        }
        // The formatting step has its own PatchProxy hook, which takes the byte total as a double.
        PatchProxyResult proxy1 = PatchProxy.proxy(new Object[]{new Double(sum)}, null, changeQuickRedirect, true, 1647, new Class[]{Double.TYPE}, String.class);
        if (proxy1.isSupported) {
            return (String) proxy1.result;
        }
        // Units step by 1024. For example, 1536 bytes gives 1.5 KB, and since 0.0015 MB is below 1
        // the result is "1.50KB". Totals under 1024 bytes return "0K".
        double kiloByte = sum / 1024.0d;
        if (kiloByte < 1.0d) {
            return "0K";
        }
        double megaByte = kiloByte / 1024.0d;
        if (megaByte < 1.0d) {
            // Rounding mode 4 is ROUND_HALF_UP. Going through Double.toString keeps BigDecimal
            // from expanding the double's exact binary value.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, 4).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024.0d;
        if (gigaByte < 1.0d) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, 4).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024.0d;
        if (teraBytes < 1.0d) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, 4).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, 4).toPlainString() + "TB";
    }

    public static void clearCache(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1644, new Class[]{Context.class}, Void.TYPE).isSupported) {
            deleteRecursively(new File(MainActivity.appContext.getFilesDir() + resCachePath));
            if (Environment.getExternalStorageState().equals("mounted")) {
                Log.w("delcache", "" + deleteRecursively(context.getExternalCacheDir()));
            }
        }
    }

    /**
     * Children are deleted before their directory, because File.delete removes only empty
     * directories. The first child that fails stops the walk and returns false, leaving the
     * remaining siblings. A null file counts as success.
     */
    public static boolean deleteRecursively(File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 1645, new Class[]{File.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                if (children != null) {
                    for (String child : children) {
                        if (!deleteRecursively(new File(file, child))) {
                            return false;
                        }
                    }
                }
            }
        }
        return file == null ? true : file.delete();
    }

    /**
     * Adds regular file lengths recursively. A null file or an unlistable directory yields 0,
     * because the NullPointerException is caught and listFiles null is skipped.
     */
    public static long getFolderSize(File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 1646, new Class[]{File.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (File aFileList : fileList) {
                    size += aFileList.isDirectory() ? getFolderSize(aFileList) : aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
