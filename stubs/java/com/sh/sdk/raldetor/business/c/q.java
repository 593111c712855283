// Stand-in for the attribution SDK's short-named log helper (com.sh.sdk.raldetor.business.c.q):
// a(String) is the same log call as business.log.Logger.log, which it hands the message to.
package com.sh.sdk.raldetor.business.c;

import com.sh.sdk.raldetor.business.log.Logger;

public class q {
    public static void a(String msg) {
        Logger.log(msg);
    }
}
