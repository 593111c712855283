/*
 * Drives the screen recording that JS starts and stops, with MainActivity as host. Starting asks
 * for screen capture with request code 2028, and the test answers by calling onActivityResult
 * directly. Replies to JS are captured by JsAnswers. setUp clears the manager's static recorder
 * and save path so no recording carries over between tests.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dortetix.DortetixApplication;
import com.dortetix.h5game.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubs.device.JsAnswers;
import stubs.device.Wait;

/** JS recordVideoStart / recordVideoStop: the capture grant (2028), the recorder, one at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenRecordTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        // Both static contexts must be set before the manager starts activities or posts answers.
        DortetixApplication.appContext = application;
        main = Robolectric.buildActivity(MainActivity.class).get();
        MainActivity.appContext = main;
        // GameConfig.userId is used as the recordings directory here, under the external cache.
        app.core.GameConfig.userId = application.getExternalCacheDir() + "/media/";
        // as MainActivity makes the recordings' directory at its start
        new java.io.File(app.core.GameConfig.userId).mkdir();
        // Nulls the static recorder so an earlier recording cannot make the next start look like a
        // second one.
        ScreenRecordManager.screenRecorder = null;
        ScreenRecordManager.savePath = null;
    }

    /** JS recordVideoStart {"videoName":name}: the app asks for the screen capture. */
    private ShadowActivity.IntentForResult start(String name) {
        ScreenRecordManager.startRecording(name);
        // Returns null when the start request launched no activity.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void recordsOneVideoAtATimeAndAnswersItsName() throws Exception {
        JsAnswers started = JsAnswers.register("recordVideoStart");
        ShadowActivity.IntentForResult ask = start("level1");
        assertEquals(2028, ask.requestCode);
        main.onActivityResult(2028, Activity.RESULT_OK, new Intent());
        // The success answer is posted only once the capture is granted.
        assertEquals("{\"code\":1,\"msg\":\"success\"}", started.answers.get(0));
        // The recorder sets startTime on another thread, so the test waits before stopping.
        Wait.until(() -> ScreenRecordManager.screenRecorder.startTime > 0);

        JsAnswers second = JsAnswers.register("recordVideoStart");
        // While a recording runs, a second start asks for no capture and answers code 0, with a
        // nested msg whose code is 1.
        assertNull(start("level2"));
        assertEquals(0, second.last().getInt("code"));
        assertEquals(1, new JSONObject(second.last().getString("msg")).getInt("code"));

        // recordVideoStop puts the answer into {"videoName":...} as it is
        String stopped = ScreenRecordManager.stopRecording();
        // The returned text is spliced into the JSON as the videoName value, so it must parse
        // there and yield "level1".
        assertEquals("level1", new JSONObject("{\"videoName\":" + stopped + "}").getString("videoName"));
        // With nothing recording, a second stop returns null.
        assertNull(ScreenRecordManager.stopRecording());
    }

    @Test
    public void aRefusedCaptureAnswersCode2() throws Exception {
        JsAnswers started = JsAnswers.register("recordVideoStart");
        start("level1");
        // A refused capture with null data answers code 0, with a nested code 2, and leaves no
        // recorder.
        main.onActivityResult(2028, Activity.RESULT_CANCELED, null);
        assertEquals(0, started.last().getInt("code"));
        assertEquals(2, new JSONObject(started.last().getString("msg")).getInt("code"));
        assertNull(ScreenRecordManager.screenRecorder);
    }
}
