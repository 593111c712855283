// Stand-in for the MSA OAID library's loader (com.bun.miitmdid.core.JLibrary), which no registry serves.
// InitEntry only remembers the application context that MdidSdkHelper later reads its stored id from.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context context;

    public static void InitEntry(Context base) {
        context = base.getApplicationContext() != null ? base.getApplicationContext() : base;
    }
}
