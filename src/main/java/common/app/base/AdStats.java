package common.app.base;

import android.content.DialogInterface;

import com.dortetix.h5game.MainActivity;

/** "否" of the exit dialog (JS exitGame; "是" is app.core.ExitDialogListener): the game goes on. */
public class AdStats implements DialogInterface.OnClickListener {
    public AdStats(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
