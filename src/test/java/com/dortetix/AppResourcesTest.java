package com.dortetix;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A plain Application hosts the test: it checks the manifest and resources, not DortetixApplication's start (StartTest).
@Config(application = Application.class)
public class AppResourcesTest {

    @Test
    public void appRunsWithItsLinkedManifestAndResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.dortetix.zww", app.getPackageName());
        assertEquals("zww", app.getString(com.dortetix.h5game.R.string.app_name));
    }
}
