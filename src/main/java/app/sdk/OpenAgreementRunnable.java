package app.sdk;

import app.bridge2.NativeBridge;
import app.dialog.PrivacyDialog;

/**
 * JS openAgreement, on the UI thread: shows the privacy consent dialog, which answers the JS
 * callback named event when the user accepts.
 */
public class OpenAgreementRunnable implements Runnable {
    public final String event;

    public OpenAgreementRunnable(NativeBridge bridge, String event) {
        this.event = event;
    }

    @Override
    public void run() {
        PrivacyDialog dialog = PrivacyDialog.getInstance();
        dialog.pendingEvent = event;
        dialog.show();
    }
}
