/*
 * Verify listener that restarts the owning bind-phone dialog's SMS countdown once verification
 * succeeds.
 */
package app.sdk.dialog;

public class PayTaskCallback implements GraphCodeDialog.VerifyListener {
    public final BindPhoneDialog owner;

    public PayTaskCallback(BindPhoneDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onVerified() {
        BindPhoneDialog.restartCountDown(this.owner);
    }
}
