/*
 * Countdown shown on the bind-phone dialog's captcha button: each tick writes the remaining
 * seconds into the label, and the finish restores the plain retry label.
 */
package app.sdk.dialog;

import android.os.CountDownTimer;
import android.widget.TextView;

import app.util.StringUtil2;

public class SmsCodeTimer extends CountDownTimer {
   public final BindPhoneDialog owner;

   public SmsCodeTimer(BindPhoneDialog owner, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
       this.owner = owner;
   }

   @Override
   public void onFinish() {
      TextView captchaButton = this.owner.captchaButton;
      if(captchaButton != null) {
         captchaButton.setText("重新获取");
      }
   }

   @Override
   public void onTick(long millisUntilFinished) {
      TextView captchaButton = this.owner.captchaButton;
      if(captchaButton != null) {
         StringBuilder label = StringUtil2.newBuilder("重新获取(");
         // Integer division floors to whole seconds, so 59,500 ms remaining shows 59.
         label.append(millisUntilFinished / 1000L);
         label.append(")");
         captchaButton.setText(label.toString());
      }
   }
}
