/*
 * Click handler that opens the account info dialog over an AppCompatActivity and then closes the
 * floating popup, which schedules the icon's half-hide.
 */
package app.zalrevan;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.sdk.dialog.AccountInfoDialog;

public class ShowTipClickListener implements View.OnClickListener {
    public final PopupManager manager;
    public final Context context;

    public ShowTipClickListener(PopupManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Any other context is ignored and the popup stays open, since the dialog is shown through
        // the support fragment manager.
        if (!(context instanceof AppCompatActivity)) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) context;
        AccountInfoDialog dialog = new AccountInfoDialog();
        dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "");
        PopupManager.dismissPopup(manager, true);
    }
}
