/*
 * Small static helpers: MD5 of a stream as uppercase hex, a rounded random int in a range, an
 * 11-digit number pattern check, and conversion of a string array to ints.
 */
package app.core;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static String computeMd5(InputStream inputStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 22, new Class[]{InputStream.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Reads 8192-byte chunks until read returns 0 or less, so a read of 0 bytes also ends
            // hashing. The stream is not closed here. An IOException or a missing MD5 algorithm
            // yields the empty string.
            MessageDigest instance = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            while (true) {
                int len = inputStream.read(buffer);
                if (len > 0) {
                    instance.update(buffer, 0, len);
                } else {
                    return toHexString(instance.digest());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
            return "";
        }
    }

    public static String toHexString(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 23, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 15 undoes the sign extension of negative bytes. For byte 0xAF (-81), (b
            // >> 4) & 15 = 10 gives 'A' and b & 15 = 15 gives 'F', so the output is "AF". Output
            // is uppercase, two chars per byte.
            builder.append(HEX_CHARS[(b >> 4) & 15]).append(HEX_CHARS[b & 15]);
        }
        return builder.toString();
    }

    public static int randomBetween(int maxBound, int holdBack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(maxBound), new Integer(holdBack)}, null, changeQuickRedirect, true, 25, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (holdBack == maxBound) {
            return holdBack;
        } else {
            // The result is holdBack plus round(random × (maxBound − holdBack)), inclusive of both
            // ends. Example with holdBack 3 and maxBound 7: the rounded offset is 0..4, so the
            // result is 3..7, with 3 and 7 each half as likely as the inner values. If holdBack is
            // larger, the result lies between maxBound and holdBack.
            return holdBack + ((int) Math.round(Math.random() * ((double) (maxBound - holdBack))));
        }
    }

    public static boolean isPhoneNumber(String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 24, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            // matches requires the whole string to fit: 11 digits, the first 1 and the second 3–9.
            // "13800000000" passes; "12800000000" fails.
            return value.matches("[1][3456789]\\d{9}");
        }
    }


    /**
     * 字符串转化成数组
     */
    public static class IntArrayParser {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static int[] toIntArray(String[] values) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{values}, null, changeQuickRedirect, true, 26, new Class[]{String[].class}, int[].class);
            if (proxyResult.isSupported) {
                return (int[]) proxyResult.result;
            }
            int size = values.length;
            int[] result = new int[size];
            int i = 0;
            while (i < size) {
                // Integer.parseInt throws NumberFormatException on any non-integer entry,
                // including one with surrounding spaces, so one bad element aborts the whole
                // conversion.
                result[i] = Integer.parseInt(values[i]);
                i++;
            }
            return result;
        }
    }
}
