/*
 * Bundles the popup manager, context, popup content view and its background container; FloatView
 * casts its move listener to this type and reads these fields to build and place the popup.
 */
package app.zalrevan;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class AdSlotConfig implements FloatView.OnMoveListener {
    public final PopupManager manager;
    public final Context context;
    public final View contentView;
    public final LinearLayout container;

    public AdSlotConfig(PopupManager manager, Context context, View contentView , LinearLayout container) {
        this.manager =manager;
        this.context = context;
        this.contentView = contentView;
        this.container = container;
    }
}
