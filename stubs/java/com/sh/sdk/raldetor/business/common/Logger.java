// Stand-in for the attribution SDK's common logger (com.sh.sdk.raldetor.business.common.Logger):
// the same log call as business.log.Logger, which it hands the message to.
package com.sh.sdk.raldetor.business.common;

public class Logger {
    public static void log(String msg) {
        com.sh.sdk.raldetor.business.log.Logger.log(msg);
    }
}
