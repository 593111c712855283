/*
 * Builds the account login page. It inflates the layout, and on each start it binds the widgets
 * and wires the two text fields. Earlier watcher instances are removed first, so repeated starts
 * do not stack them. The four buttons share one touch handler that scales the pressed view. On a
 * release inside a button it runs that button's action: clear the account, validate and submit an
 * account login, start a visitor login, or switch LoginPanel to page 1.
 */
package app.login.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.dortetix.manager.ui.GrayRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.eldafen.nog_sdk.NumberOneGameSDK;

import app.anim.ScaleAnimations;
import app.support.Logger;

public class LoginFragment extends Fragment implements View.OnTouchListener {
    /**
     * Patch hook read by every PatchProxy.proxy call in this class; when a patch handles a call,
     * isSupported is true and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public EditText accountInput;
    public ImageView clearButton;
    public EditText passwordInput;
    public CheckBox showPasswordBox;
    public GrayRelativeLayout loginButton;
    public RelativeLayout visitorButton;
    public RelativeLayout phoneButton;
    /**
     * Held in fields so the next onStart can remove exactly the instances it added before.
     */
    private PhoneTextWatcher phoneWatcher;
    private LoginButtonWatcher loginWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1235, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        return inflater.inflate(R.layout.login_fragment, container, false);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1236, new Class[0], Void.TYPE).isSupported) return;
        super.onStart();

        // getView returns the view inflated in onCreateView, so these lookups rely on
        // login_fragment containing each id; a missing id leaves that field null.
        View view = getView();
        accountInput = view.findViewById(R.id.input_account);
        clearButton = view.findViewById(R.id.btn_clear_text);
        passwordInput = view.findViewById(R.id.input_password);
        showPasswordBox = view.findViewById(R.id.cb_show_password);
        loginButton = view.findViewById(R.id.btn_login);
        visitorButton = view.findViewById(R.id.visitor_user);
        phoneButton = view.findViewById(R.id.to_phone_login);

        clearButton.setOnTouchListener(this);
        loginButton.setOnTouchListener(this);
        visitorButton.setOnTouchListener(this);
        phoneButton.setOnTouchListener(this);

        // Account setup reads passwordInput to set the starting gray state, so both fields must be
        // bound before it runs.
        setupAccountField();
        setupPasswordField();
    }

    private void setupAccountField() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1237, new Class[0], Void.TYPE).isSupported) return;
        // Login starts gray unless both fields already have text. LoginButtonWatcher updates it afterwards.
        loginButton.setGray(accountInput.getText().length() == 0 || passwordInput.getText().length() == 0);
        // Removing before adding makes a second onStart replace the watcher instead of attaching a
        // duplicate; on the first start the field is still null.
        accountInput.removeTextChangedListener(phoneWatcher);
        phoneWatcher = new PhoneTextWatcher(this);
        accountInput.addTextChangedListener(phoneWatcher);
        ScaleAnimations.attachPressAnimation(clearButton);
        clearButton.setOnClickListener(new ClearTextListener(this));
    }

    private void setupPasswordField() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1238, new Class[0], Void.TYPE).isSupported) return;
        showPasswordBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
        passwordInput.removeTextChangedListener(loginWatcher);
        loginWatcher = new LoginButtonWatcher(this);
        // Only the password field receives LoginButtonWatcher here.
        passwordInput.addTextChangedListener(loginWatcher);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 1239, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Every branch returns true, so the gesture is consumed and the view's own onTouchEvent
        // and click handling do not run for touches routed here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The login button shrinks to 0.9 and the others to 0.7; a gray login button is
                // left unscaled, but the event is still consumed.
                float down = (v.getId() == R.id.btn_login) ? 0.9f : 0.7f;
                if (v.getId() == R.id.btn_login && loginButton.getGray()) {
                    return true;
                }
                v.setScaleX(down);
                v.setScaleY(down);
                return true;
            case MotionEvent.ACTION_UP:
                // Release sets the login button back to 1.0 but the other buttons to 0.8, not
                // their pressed 0.7, so they rest at 0.8 afterwards.
                float scale = (v.getId() == R.id.btn_login) ? 1.0f : 0.8f;
                v.setScaleX(scale);
                v.setScaleY(scale);

                // Runs only when the finger is lifted inside the view.
                if (ScaleAnimations.isInside(v, event)) {
                    handleClick(v);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel applies the same scales as release but runs no action.
                float cancelScale = (v.getId() == R.id.btn_login) ? 1.0f : 0.8f;
                v.setScaleX(cancelScale);
                v.setScaleY(cancelScale);
                return true;
            default:
                return true;
        }
    }

    /**
     * Dispatches by view id and hides the soft keyboard after every case, including a gray login
     * button and an id that matches no case.
     */
    private void handleClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1240, new Class[]{View.class}, Void.TYPE).isSupported) return;
        switch (v.getId()) {
            case R.id.btn_clear_text:
                accountInput.setText("");
                break;
            case R.id.btn_login:
                // This check is needed because onTouch still passes ACTION_UP through for a gray
                // login button, even though it skipped the press scaling.
                if (loginButton.getGray()) {
                    break;
                }
                // Both checks go to the SDK and are compared with its fixed pass texts. The login
                // request is sent only when both pass; otherwise the same fixed user-not-found
                // toast appears, whichever check failed.
                String accountResult = NumberOneGameSDK.defaultSDK().checkAccount(accountInput.getText().toString());
                String passwordResult = NumberOneGameSDK.defaultSDK().checkPassword(passwordInput.getText().toString());
                if ("账号校验通过".equals(accountResult) && "密码校验通过".equals(passwordResult)) {
                    NumberOneGameSDK.defaultSDK().accountLogin(accountInput.getText().toString(), passwordInput.getText().toString(), new AccountLoginCallback(this));
                } else {
                    Logger.showToast("用户不存在");
                }
                break;
            case R.id.visitor_user:
                NumberOneGameSDK.defaultSDK().touristsLogin(new VisitorLoginCallback(this));
                break;
            case R.id.to_phone_login:
                LoginPanel.selectPage(1);
                break;
        }
        hideKeyboard();
    }

    private void hideKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241, new Class[0], Void.TYPE).isSupported) return;
        // The input method service comes from MainActivity.appContext and the window token from
        // this fragment's view, so getView must not be null when a click is handled.
        InputMethodManager imm = (InputMethodManager) MainActivity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
