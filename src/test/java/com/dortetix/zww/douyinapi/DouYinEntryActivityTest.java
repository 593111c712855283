/*
 * Checks that the Douyin entry activity, looked up by class name the way an outside app would
 * reach it, is exported in the manifest and, once created with that intent, finishes itself
 * without starting any other activity.
 */
package com.dortetix.zww.douyinapi;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DouYinEntryActivityTest {

    @Test
    public void douyinOpeningTheEntryReturnsToTheApp() throws Exception {
        // Douyin opens the entry by name, as the manifest exports it
        Application app = RuntimeEnvironment.getApplication();
        Intent answer = new Intent().setClassName(app.getPackageName(), "com.dortetix.zww.douyinapi.DouYinEntryActivity");
        // If the manifest had no such entry, resolveActivity would return null and this line would
        // fail with a NullPointerException before any assertion runs.
        ActivityInfo entry = app.getPackageManager().resolveActivity(answer, 0).activityInfo;
        assertTrue(entry.exported);

        // The activity class is loaded from the resolved manifest name rather than named here, so
        // it is the declared entry that gets built and checked.
        Activity opened = Robolectric.buildActivity(Class.forName(entry.name).asSubclass(Activity.class), answer).setup().get();
        assertTrue(opened.isFinishing());
        assertNull(shadowOf(opened).getNextStartedActivity());
    }
}
