/*
 * Registration page of the login panel. onCreateView inflates fragment_register. onStart runs on
 * each start: it looks up the account, password and confirmation inputs with their hints and show
 * toggles, the submit button and the two link texts, then wires them. Three TextWatchers share
 * state through the public fields; they write the hints and passwordsMatch, and they gray or
 * ungray submitButton. RegisterTouchListener reads the inputs and submits them when the button is
 * not gray.
 */
package app.login.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.anim.ScaleAnimations;
import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.dortetix.manager.ui.GrayRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RegisterFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public EditText accountInput;
    public ImageView backButton;
    public TextView titleText;
    public EditText passwordInput;
    public CheckBox showPasswordBox;
    public TextView passwordHint;
    public EditText confirmInput;
    public CheckBox showConfirmBox;
    public TextView confirmHint;
    public GrayRelativeLayout submitButton;
    public TextView linkOne;
    public TextView linkTwo;
    /**
     * Read by the password watchers and by initAccountInput. Submit becomes active only when this
     * flag and passwordsMatch are both true.
     */
    public boolean agreementChecked = false;
    /**
     * Written by RegisterPasswordWatcher and ConfirmPasswordWatcher; it is true after the latest
     * of their checks found the two fields equal.
     */
    public boolean passwordsMatch = false;
    /**
     * The watchers are kept in fields so a repeated onStart can remove the previous watcher before
     * adding a new one.
     */
    private AccountInputWatcher accountWatcher;
    private RegisterPasswordWatcher passwordWatcher;
    private ConfirmPasswordWatcher confirmWatcher;

    @Override  //android.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 1248, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        return layoutInflater.inflate(R.layout.fragment_register, viewGroup, false);
    }

    @Override  //android.app.Fragment
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        View view = getView();
        this.accountInput = view.findViewById(R.id.id_input_user);
        this.backButton = view.findViewById(R.id.id_button_ballistic);
        this.titleText = view.findViewById(R.id.id_text_store);
        this.passwordInput = view.findViewById(R.id.id_input_care);
        this.showPasswordBox = view.findViewById(R.id.id_toggle_amuse);
        this.passwordHint = view.findViewById(R.id.id_text_forth);
        this.confirmInput = view.findViewById(R.id.id_input_maybe);
        this.showConfirmBox = view.findViewById(R.id.id_toggle_crack);
        this.confirmHint = view.findViewById(R.id.id_text_tongue);
        this.submitButton = view.findViewById(R.id.id_button_joint);
        this.linkOne = view.findViewById(R.id.id_text_wage);
        this.linkTwo = view.findViewById(R.id.id_text_spite);
        // The init steps use every view field set above, so they run only after all the lookups.
        initAccountInput();
        initPasswordInputs();
        initSubmitButton();
        initLinks();
    }

    private void initAccountInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Submit starts disabled unless the watchers already passed the account and the passwords.
        this.submitButton.setGray(!(this.agreementChecked && this.passwordsMatch));
        // Removing before adding keeps a single account watcher on the input when onStart runs
        // again; without it, each restart would stack another watcher.
        this.accountInput.removeTextChangedListener(this.accountWatcher);
        this.accountWatcher = new AccountInputWatcher(this);
        this.accountInput.addTextChangedListener(this.accountWatcher);
        ScaleAnimations.attachPressAnimation(this.backButton);
        this.backButton.setOnClickListener(new ClearAccountClickListener(this));
    }

    private void initPasswordInputs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1251, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setOnCheckedChangeListener replaces any earlier listener, so the toggles need no removal
        // step.
        this.showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener2(this));
        this.showConfirmBox.setOnCheckedChangeListener(new ConfirmPasswordVisibilityListener(this));
        // The same remove-then-add pattern keeps one watcher on each password field across
        // restarts.
        this.passwordInput.removeTextChangedListener(this.passwordWatcher);
        this.passwordWatcher = new RegisterPasswordWatcher(this);
        this.passwordInput.addTextChangedListener(this.passwordWatcher);
        this.confirmInput.removeTextChangedListener(this.confirmWatcher);
        this.confirmWatcher = new ConfirmPasswordWatcher(this);
        this.confirmInput.addTextChangedListener(this.confirmWatcher);
    }

    private void initSubmitButton() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1252, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // setOnTouchListener replaces the previous listener on a restart.
        this.submitButton.setOnTouchListener(new RegisterTouchListener(this));
    }

    private void initLinks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.linkOne.setOnClickListener(new FirstLinkClickListener(this));
        this.linkTwo.setOnClickListener(new SecondLinkClickListener(this));
    }

    public void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // "input_method" is the INPUT_METHOD_SERVICE name, and the null check covers the case
        // where no service is returned.
        InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.appContext.getSystemService("input_method");
        if (inputMethodManager != null) {
            // Flag 2 is HIDE_NOT_ALWAYS, which leaves a keyboard the user opened explicitly on
            // screen. The window token comes from this fragment's view, so the view must still
            // exist.
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 2);
        }
    }
}
