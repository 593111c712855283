/*
 * Checks the input overlay that JS useInputText opens. showWithConfig builds it from an
 * InputConfig parsed from JSON, attaches it to the activity's content view and filters what is
 * typed. Each change or editor action answers the callback named by InputDialog.callbackName; that
 * answer's msg is itself a JSON string holding msg and content. The static instance decides
 * whether a call builds a new overlay or reuses the one already shown.
 */
package app.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.inputmethod.EditorInfo;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.device.JsAnswers;

/** JS useInputText: the input overlay, its type filter, and the answers change and enter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputDialogTest {

    @Test
    public void answersTheFilteredTextOnChangeAndEnter() throws Exception {
        DortetixApplication.appContext = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.appContext = host;
        JsAnswers page = JsAnswers.register("useInputText");
        // as JS useInputText sets it (useInputText2 answers under its own name); a new overlay
        InputDialog.callbackName = "useInputText";
        InputDialog.instance = null;
        // With inputType 3 the filter keeps only digits, and with btnState 4 the keyboard action
        // is DONE, as the assertions below show.
        InputDialog.showWithConfig(new InputDialog.InputConfig(new JSONObject("{\"inputType\":3,\"hint\":\"数量\",\"btnState\":4}")));

        InputDialog dialog = InputDialog.instance;
        assertSame(host.findViewById(android.R.id.content), dialog.rootView.getParent());
        assertEquals("数量", dialog.editText.getHint().toString());
        assertEquals(EditorInfo.IME_ACTION_DONE, dialog.editText.getImeOptions());
        // Setting "12ab3" leaves "123", and the change answer carries that filtered text, not the
        // typed one.
        dialog.editText.setText("12ab3");
        assertEquals("123", dialog.editText.getText().toString());
        JSONObject change = new JSONObject(page.last().getString("msg"));
        assertEquals("change", change.getString("msg"));
        assertEquals("123", change.getString("content"));

        // The DONE action sends enter with the current, already filtered content.
        dialog.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        JSONObject enter = new JSONObject(page.last().getString("msg"));
        assertEquals("enter", enter.getString("msg"));
        assertEquals("123", enter.getString("content"));
    }

    @Test
    public void reshowFiltersTheGivenContent() throws Exception {
        DortetixApplication.appContext = RuntimeEnvironment.getApplication();
        MainActivity.appContext = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so that the first call builds a new overlay, which the second call then finds
        // and reuses.
        InputDialog.instance = null;
        InputDialog.showWithConfig(new InputDialog.InputConfig(new JSONObject("{\"inputType\":3}")));
        // the overlay is still up: the next call reuses it
        InputDialog.showWithConfig(new InputDialog.InputConfig(new JSONObject("{\"inputType\":3,\"content\":\"5a\"}")));

        // Content handed to the reused overlay passes the same filter: "5a" becomes "5".
        assertEquals("5", InputDialog.instance.editText.getText().toString());
    }
}
