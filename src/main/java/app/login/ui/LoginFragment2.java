/*
 * First page of the login panel, offering a tourist login button and an account button.
 * onCreateView inflates fragment_login. onStart finds the two buttons and the phone edit view, and
 * registers the fragment itself as the buttons' touch listener. onTouch drives the press scaling.
 * On a release inside the view it either starts the SDK's tourist login with a
 * VisitorLoginCallback2 or asks LoginPanel for page 1.
 */
package app.login.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.anim.ScaleAnimations;
import com.dortetix.h5game.R;
import com.dortetix.manager.numberOneUi.NumberOnePhoneEditView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.eldafen.nog_sdk.NumberOneGameSDK;

public class LoginFragment2 extends Fragment implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public RelativeLayout touristButton;
    public RelativeLayout accountButton;
    public NumberOnePhoneEditView phoneEditView;

    @Override  //android.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 1265, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_login, viewGroup, false);
    }

    @Override  //android.app.Fragment
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        View view = getView();
        this.touristButton = view.findViewById(R.id.id_button_arena);
        this.accountButton = view.findViewById(R.id.id_button_cast);
        this.phoneEditView = view.findViewById(R.id.phone_edit);
        // Both buttons share this fragment's onTouch, which tells them apart by view id.
        this.touristButton.setOnTouchListener(this);
        this.accountButton.setOnTouchListener(this);
    }

    @Override  //android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 1267, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A press shrinks the view to
        // 0.7, and release or cancel settles it at 0.8, not 1.0.
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_CANCEL) {
                    view.setScaleX(0.8f);
                    view.setScaleY(0.8f);
                }
            } else {
                view.setScaleX(0.8f);
                view.setScaleY(0.8f);
                // A second patch hook guards only the click step. If that hook takes over, the
                // scale reset above has already happened.
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1268, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return true;
                }
                // A release outside the view clicks nothing.
                if (!ScaleAnimations.isInside(view, motionEvent)) {
                    return true;
                }
                // Example: a release on id_button_cast selects page 1, and a release on any id
                // other than id_button_cast or id_button_arena does nothing.
                int id = view.getId();
                if (id != R.id.id_button_arena) {
                    if (id == R.id.id_button_cast) {
                        LoginPanel.selectPage(1);
                    }
                } else {
                    // The login result arrives later through VisitorLoginCallback2, not through
                    // this call.
                    NumberOneGameSDK.defaultSDK().touristsLogin(new VisitorLoginCallback2(this));
                }
            }
        } else {
            view.setScaleX(0.7f);
            view.setScaleY(0.7f);
        }
        // Every action is consumed, so this fragment keeps receiving the rest of the gesture.
        return true;
    }
}
