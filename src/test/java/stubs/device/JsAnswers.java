// Test helper: stands for the page's side of a bridge call, keeping each answer it gets.
package stubs.device;

import app.bridge.JsCallbacks;
import app.core.web.jsbridge.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsAnswers implements BridgeHandler {
    public final List<String> answers = new ArrayList<>();

    /** Registers as the page's callback for name, as the handler of that JS call does. */
    public static JsAnswers register(String name) {
        JsAnswers page = new JsAnswers();
        JsCallbacks.register(name, page);
        return page;
    }

    @Override
    public void onCallback(String data, boolean finished) {
        answers.add(data);
    }

    public JSONObject last() throws JSONException {
        return new JSONObject(answers.get(answers.size() - 1));
    }
}
