// Stand-in for the attribution SDK's install-params callback (com.sh.sdk.raldetor.listener.AppGetInstallListener).
// info is JSON text of what the launch carried, or "" when it carried nothing.
package com.sh.sdk.raldetor.listener;

public interface AppGetInstallListener {
    void onGetInstallFinish(String info);
}
