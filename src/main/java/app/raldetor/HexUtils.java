/*
 * Turns a byte array into lowercase hexadecimal text, two characters per byte with the high nibble
 * first; the public method rejects null and converts the whole array through the range overload.
 */
package app.raldetor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HexUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Indexed by nibble value 0 to 15.
     */
    public final static char[] sHexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static String toHex(byte[] bytes) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 1640, new Class[]{byte[].class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (bytes == null) {
            throw new NullPointerException("bytes is null");
        } else {
            return toHex(bytes, 0, bytes.length);
        }
    }

    private static String toHex(byte[] bytes, int offset, int length) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bytes, new Integer(offset), new Integer(length)}, null, changeQuickRedirect, true, 1641, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if ((offset + length) > bytes.length) {
            throw new IndexOutOfBoundsException();
        } else {
            char[] buff = new char[length * 2];
            int temp0 = 0;
            for (int i = 0; i < length; i++) {
                // Masking turns the signed byte into 0 to 255, so byte -1 becomes 255 and gives
                // "ff". Byte 0x3c gives '3' then 'c'.
                int value = bytes[i + offset] & 0xff;
                // temp0 advances by two per byte: the high nibble fills the even slot and next is
                // the odd slot after it.
                int next = temp0 + 1;
                buff[temp0] = sHexDigits[value >> 4];
                temp0 = next + 1;
                buff[next] = sHexDigits[value & 15];
            }
            return new String(buff);
        }
    }
}
