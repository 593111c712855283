// Stand-in for the attribution SDK's logger (com.sh.sdk.raldetor.business.log.Logger): writes the
// message to android.util.Log under the tag "Raldetor".
package com.sh.sdk.raldetor.business.log;

import android.util.Log;

public class Logger {
    public static void log(String msg) {
        Log.d("Raldetor", String.valueOf(msg));
    }
}
