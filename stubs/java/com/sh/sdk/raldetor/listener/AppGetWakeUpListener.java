// Stand-in for the attribution SDK's wake-up-params callback (com.sh.sdk.raldetor.listener.AppGetWakeUpListener).
// info is JSON text of what the waking Intent carried, or "" when it carried nothing.
package com.sh.sdk.raldetor.listener;

public interface AppGetWakeUpListener {
    void onGetWakeUpFinish(String info);
}
