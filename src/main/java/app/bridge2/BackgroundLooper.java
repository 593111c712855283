package app.bridge2;

import android.os.Looper;

import app.login.LoginPanel;

/**
 * Shows the phone login panel for JS phoneLoginObj from its own thread, as device login does for
 * the codes 10501-10503: the thread gets a Looper, so the panel's SMS countdown handler has one,
 * and keeps running it.
 */
public class BackgroundLooper implements Runnable {
    public final NativeBridge bridge;

    public BackgroundLooper(NativeBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        Looper.prepare();
        LoginPanel.getInstance().show2();
        Looper.loop();
    }
}
