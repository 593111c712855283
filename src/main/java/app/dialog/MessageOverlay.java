package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;

/**
 * A title and a message over the whole activity content (ShowDialogTask), removed by its close
 * button. Building it shows it; nothing keeps it.
 */
public class MessageOverlay {
    public View rootView;

    public MessageOverlay(String title, String message) {
        Activity activity = (Activity) MainActivity.appContext;
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.layout_message_overlay, null);
        ((TextView) this.rootView.findViewById(R.id.message_title)).setText(title);
        ((TextView) this.rootView.findViewById(R.id.message_text)).setText(message);
        this.rootView.findViewById(R.id.message_close).setOnClickListener(new RemoveViewClickListener(this, this.rootView));
        activity.addContentView(this.rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }
}
