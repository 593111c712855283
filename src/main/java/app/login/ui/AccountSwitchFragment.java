/*
 * Account-switch page of the login panel. onCreateView inflates fragment_accountswitch, and
 * onStart runs once that view exists and looks up the launch area and the phone edit view. Tapping
 * the launch area asks LoginPanel to show page 0. Each overridden method first offers PatchProxy
 * the chance to run a hot patch in its place, and returns the patched result when isSupported is
 * true.
 */
package app.login.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortetix.h5game.R;
import com.dortetix.manager.numberOneUi.NumberOnePhoneEditView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AccountSwitchFragment extends Fragment {
    /**
     * Patch redirect that every PatchProxy.proxy call in this class consults.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public LinearLayout backLayout;
    public NumberOnePhoneEditView phoneEditView;

    @Override  //android.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 1271, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_accountswitch, viewGroup, false);
    }

    @Override  //android.app.Fragment
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // getView returns the view built in onCreateView, so it is non-null here. The lookups and
        // the listener are redone on every start.
        View view = getView();
        LinearLayout linearLayout = view.findViewById(R.id.id_area_launch);
        this.backLayout = linearLayout;
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View clickedView) {
                if (PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 1274, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // This requests page 0, while LoginFragment2's account button requests page 1.
                LoginPanel.selectPage(0);
            }
        });
        this.phoneEditView = view.findViewById(R.id.phone_edit);
    }
}
