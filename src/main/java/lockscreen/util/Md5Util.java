/*
 * Computes the MD5 digest of a string's bytes as lowercase hex. Each digest byte becomes two
 * characters, high nibble first, taken from HEX_DIGITS. It returns null if MD5 is not available.
 */
package lockscreen.util;

import com.sh.sdk.raldetor.business.c.q;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String text) {
        // getBytes uses the platform default charset, so non-ASCII input can hash differently on
        // platforms with other defaults.
        byte[] bytes = text.getBytes();
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bytes);
            byte[] digest = instance.digest();
            int length = digest.length;
            // MD5 gives 16 bytes, so the result is 32 characters.
            char[] chars = new char[(length << 1)];
            int pos = 0;
            for (int index = 0; index < length; index++) {
                byte b = digest[index];
                int next = pos + 1;
                char[] digits = HEX_DIGITS;
                // The & 15 drops the sign extension of negative bytes. For example, byte 0xAB
                // gives 'a' from (b >>> 4) & 15 and 'b' from b & 15.
                chars[pos] = digits[(b >>> 4) & 15];
                pos = next + 1;
                chars[next] = digits[b & 15];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            q.a(e.getMessage());
            // Callers must handle null.
            return null;
        }
    }
}
