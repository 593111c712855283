// Test helper: stands for the page's side of a bridge call, keeping each answer it gets.
package stubs.device;

import app.bridge.JsCallbacks;
import app.core.web.jsbridge.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class JsAnswers implements BridgeHandler {
    public final List<String> answers = new ArrayList<>();

    /** Registers as the page's callback for name, as the handler of that JS call does. */
    public static JsAnswers register(String name) {
        JsAnswers page = new JsAnswers();
        JsCallbacks.register(name, page);
        return page;
    }

    /** Registers a callback for name that queues each answer as a JSON object, with "finished" added. */
    public static BlockingQueue<JSONObject> queue(String name) {
        BlockingQueue<JSONObject> replies = new LinkedBlockingQueue<>();
        JsCallbacks.register(name, new BridgeHandler() {
            @Override
            public void onCallback(String data, boolean finished) {
                try {
                    replies.add(new JSONObject(data).put("finished", finished));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return replies;
    }

    @Override
    public void onCallback(String data, boolean finished) {
        answers.add(data);
    }

    public JSONObject last() throws JSONException {
        return new JSONObject(answers.get(answers.size() - 1));
    }
}
