// Stand-in for the GDT ad SDK's string helper (com.qq.e is not served by any registry); part of the ad SDK stand-ins.
package com.qq.e.comm.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
