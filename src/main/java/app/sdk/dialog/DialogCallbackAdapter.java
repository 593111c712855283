/*
 * Holds a RechargeCenterDialog reference as an ExitRechargeDialog.ExitCallback implementation and
 * adds nothing else.
 */
package app.sdk.dialog;

public class DialogCallbackAdapter implements ExitRechargeDialog.ExitCallback {

    public final RechargeCenterDialog dialog;

    public DialogCallbackAdapter(RechargeCenterDialog dialog) {
        this.dialog = dialog;
    }

}
