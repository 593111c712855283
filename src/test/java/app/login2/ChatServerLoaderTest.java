package app.login2;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.bridge2.GameConfig;
import app.net.WebSocketHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.device.StandInServer;
import stubs.device.Wait;

/** The chat server list from the API (chat/serverInfo) connects the app to the chat server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatServerLoaderTest {
    @Test
    public void theServerListConnectsToTheServerOfTheBuildsType() throws Exception {
        StandInServer.start();
        // Limits retries to one for this run.
        GameConfig.maxRetryCount = 1;
        // the body as MainActivity.reportStartup builds it
        ArrayList<String> params = new ArrayList<>();
        RequestParams.add("game_id", "49", params);
        RequestParams.addCommonParams(params);
        RequestParams.addSign(params);
        new ChatServerLoader(RequestParams.build(params)).run();
        Wait.until(30000, WebSocketHelper::isConnected);
        assertTrue(WebSocketHelper.isConnected());
        assertTrue(WebSocketHelper.client.getURI().toString().startsWith("ws://127.0.0.1:"));
        // closeBlocking waits until the socket has closed, so the connection does not outlive the
        // test.
        WebSocketHelper.client.closeBlocking();
    }
}
