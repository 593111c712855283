/*
 * Real-name verification dialog. On submit it checks the name first: 2 to 15 characters, all from
 * CJK or punctuation blocks. It then checks the ID number's 18-character shape, showing only the
 * first failing prompt. Input that passes is encoded, combined with uid and gameId from
 * SdkSession, and posted as a signed JSON body to /api/verifyIdCard. RealNameCallback handles the
 * reply. The help icon opens an AgreementDialog titled with the help-center label.
 */
package app.sdk.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.StringUtil2;
import common.tools.ToolUtils;

import app.net.request.HttpRequest;
import app.net2.HttpMethod;
import app.pay.SdkSession;
import app.loading.LoadingManager;

import com.eldafen.nog_sdk.R;
import com.eldafen.nog_sdk.view.GradientRelativeLayout;
import com.eldafen.nog_sdk.view.PromptView;

import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RealNameDialog extends BaseDialog {

  public GradientRelativeLayout successLayout;
  public EditText nameInput;
  public EditText idCardInput;
  public TextView verifyButton;
  public PromptView promptView;

  @Override
  public int getLayoutId() {
    return R.layout.nog_sdk_verified_dialog_layout;
  }


  @Override
  public void initView(View view, Bundle savedInstanceState) {
    nameInput = view.findViewById(R.id.ls_sdk_verified_username);
    idCardInput = view.findViewById(R.id.ls_sdk_verified_card_id);
    verifyButton = view.findViewById(R.id.ls_sdk_veridied);
    successLayout = view.findViewById(R.id.grl_verified_success);
    promptView = view.findViewById(R.id.ls_sdk_verified_prompt);
    // Method references route the button to onSubmitClick and the help icon to onHelpClick.
    verifyButton.setOnClickListener(this::onSubmitClick);
    view.findViewById(R.id.ls_sdk_veridied_iv).setOnClickListener(this::onHelpClick);
  }

  public final void onHelpClick(View view) {
    AgreementDialog dialog = new AgreementDialog();
    dialog.title = "帮助中心";
    // Only the title is set; no content is assigned here.
    dialog.showAllowingStateLoss(getFragmentManager(),"");
  }

  public final void onSubmitClick(View view) {
    String name = nameInput.getText().toString();
    if (TextUtils.isEmpty(name)) {
      promptView.show("请输入姓名");
      return;
    } else {
      // The flag starts true and only ever flips to false, so one disallowed character fails the
      // whole name.
      boolean isAllChinese = true;
      char[] chars = name.toCharArray();
      // every character must be a CJK ideograph or CJK / full-width punctuation
      for (int i = 0; i < chars.length; i++) {
        if (!(Character.UnicodeBlock.of(chars[i]) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
            ||Character.UnicodeBlock.of(chars[i]) == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
            ||Character.UnicodeBlock.of(chars[i]) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
            ||Character.UnicodeBlock.of(chars[i]) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
            ||Character.UnicodeBlock.of(chars[i]) == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
            ||Character.UnicodeBlock.of(chars[i]) == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
            ||Character.UnicodeBlock.of(chars[i]) == Character.UnicodeBlock.GENERAL_PUNCTUATION)) {
          isAllChinese = false;
        }
      }
      // Length counts chars. For example, "张三" (two CJK ideographs) passes. A single character, 16
      // or more characters, or any Latin letter or ASCII space fails.
      if (!(isAllChinese&&name.length()>=2&&name.length()<=15)) {
        promptView.show("姓名必须由2~15位中文字符组成");
        return;
      }
    }
    // The ID is read only after the name passes, so the user sees one problem at a time, name
    // first.
    String idCard = idCardInput.getText().toString();
    if (TextUtils.isEmpty(idCard)) {
      promptView.show("请输入身份证");
      return;
    }
    // Shape checked here: 6 digits with no leading 0, a year starting 1-9, month 01-12, a day
    // 01-31, 3 digits, then a digit or X/x, 18 in total. The final character is
    // only matched, not computed.
    if (idCard == null || idCard.length() <= 0
        || !Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0[1-9])|(1[0-2]))((0[1-9])|([12]\\d)|3[0-1])\\d{3}([0-9Xx])$", idCard )) {
      // For example, a month of 13, a day of 00 or a 17-character input lands here.
      promptView.show("请输入有效18位身份证号");
      return;
    }
    HashMap params = new HashMap<>();
    // idCard and realName go through ToolUtils.encode; uid and gameId are taken from SdkSession as
    // they are.
    params.put("idCard", ToolUtils.encode(idCard));
    params.put("realName",ToolUtils.encode(name));
    params.put("uid",SdkSession.getInstance().getUid());
    params.put("gameId",SdkSession.getInstance().getKeGameId());
    // The loading indicator is shown before the request is built and sent.
    LoadingManager.getInstance().show(getActivity());
    WeakHashMap header = new WeakHashMap<>();
    WeakHashMap queryPara = new WeakHashMap<>();
    // The body is signed the same way as the bind-phone request, with params serving as all three
    // maps.
    String s = StringUtil2.buildSignedBody(params, "nonce", "ts", params, "sign", params);
    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),s);
    WeakHashMap<String, Object> params2 = new WeakHashMap<>();
    header = StringUtil2.buildHeaders(params2, header, queryPara);
    HttpRequest request = new HttpRequest();
    request.configure(params2, header, body, null, null, 0, 0, true);
    // The reply is handled by RealNameCallback, which receives this dialog.
    RealNameCallback callback = new RealNameCallback(this);
    request.send(HttpMethod.POST_RAW, "/api/verifyIdCard", callback);
  }

  @Override
  public void listenerBackKey() {}

}
