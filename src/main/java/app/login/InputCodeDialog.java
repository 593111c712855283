/*
 * Asks the user to type the code from a captcha image before an SMS code is requested. One shared
 * dialog is created lazily by getInstance and forgotten again in dismiss, so the next getInstance
 * builds a fresh one. initViews wires the close, refresh and submit controls, requests the first
 * captcha image and opens the soft keyboard after layout. A valid submit sends the shared
 * instance's captchaId with the typed text through LoginRequests and disables the button.
 * setSubmitEnabled and showCaptcha hop to the UI thread through MainActivity.appContext, so they
 * may be called from a network thread.
 */
package app.login;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.BaseDialog;
import app.login2.LoginRequests;
import app.support.Logger;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class InputCodeDialog extends BaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built dialog to
     * other threads; null until getInstance runs and again after dismiss.
     */
    public static volatile InputCodeDialog instance;
    public EditText codeInput;
    public ImageView captchaImage;
    public View submitButton;
    /**
     * Identifier sent with the typed code on submit; nothing in this class assigns it, and submit
     * reads it through the static instance.
     */
    public String captchaId;

    /**
     * The unlocked null check skips locking once the dialog exists; the second check inside the
     * class lock keeps two racing threads from creating two dialogs.
     */
    public static InputCodeDialog getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1145, new Class[0], InputCodeDialog.class);
        if (result.isSupported) {
            return (InputCodeDialog) result.result;
        }
        if (instance == null) {
            synchronized (InputCodeDialog.class){
                if (instance == null) instance = new InputCodeDialog();
            }
        }
        return instance;
    }

    /**
     * False both when no dialog exists and when one exists but isShowing reports false.
     */
    public static boolean isVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1146, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (instance == null) return false;
        else return instance.isShowing();
    }

    /**
     * Unlike isVisible, true from getInstance until dismiss even if the dialog was never shown.
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1147, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Taps outside the dialog don't close it; the close button below calls dismiss.
        this.setCanceledOnTouchOutside(false);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) MainActivity.appContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        codeInput = findViewById(R.id.input_code);
        submitButton = findViewById(R.id.submit);
        ImageView captchaClose = findViewById(R.id.bt_close);
        captchaClose.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, this.changeQuickRedirect, false, 1151, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });

        captchaImage = findViewById(R.id.captcha_image);
        // Posted so the keyboard request runs after the input view is attached; any exception from
        // the system service is printed and ignored, leaving the keyboard closed.
        codeInput.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1152, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                try {
                    ((InputMethodManager) (MainActivity.appContext.getSystemService(Context.INPUT_METHOD_SERVICE))).showSoftInput(codeInput, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, this.changeQuickRedirect, false, 1153, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The bounce animation plays on every tap, before validation, so invalid input
                // still animates.
                AnimatorSet mBoundHideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(MainActivity.appContext, R.anim.bubble_jump);
                mBoundHideAnimator.setTarget(submitButton);
                mBoundHideAnimator.start();
                // No text, or text equal to the hint, counts as empty; either case shows a toast
                // asking for the captcha code and sends nothing.
                if (TextUtils.isEmpty(codeInput.getText()) || codeInput.getText().toString().equals(codeInput.getHint().toString()))
                    Logger.showToast("请输入图片验证码");
                else {
                    LoginRequests.sendSmsCaptcha(InputCodeDialog.instance.captchaId, codeInput.getText().toString());
                    // The button stays disabled until setSubmitEnabled(true) is called, so
                    // repeated taps cannot send another request meanwhile.
                    setSubmitEnabled(false);
                }
            }
        });

        // The first captcha is requested as soon as the views exist; the refresh text asks again
        // on each tap.
        LoginRequests.requestImageCaptcha();

        TextView refreshText = findViewById(R.id.bt_refresh);
        refreshText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, this.changeQuickRedirect, false, 1154, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                LoginRequests.requestImageCaptcha();
            }
        });
    }

    @Override
    public void onClick(View v) {}

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_login_back_code;
    }

    public void setSubmitEnabled(final boolean enabled) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch call.
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1148, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1155, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // submitButton is null until initViews has run, so an early call only skips the
                // update.
                if (submitButton != null)
                submitButton.setEnabled(enabled);
            }
        });
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1150, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clearing the shared reference first makes isVisible and hasInstance report false and
        // lets getInstance build a new dialog next time.
        InputCodeDialog.instance = null;
        super.dismiss();
    }

    public void showCaptcha(final String imageBase64) {
        if (PatchProxy.proxy(new Object[]{imageBase64}, this, changeQuickRedirect, false, 1149, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ((Activity) MainActivity.appContext).runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1156, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Bytes that are not a decodable image make decodeByteArray return null, and
                // setImageBitmap(null) leaves the view without an image.
                final byte[] bytes = Base64.decode(imageBase64, Base64.DEFAULT);
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                captchaImage.setImageBitmap(bitmap);
            }
        });
    }
}
