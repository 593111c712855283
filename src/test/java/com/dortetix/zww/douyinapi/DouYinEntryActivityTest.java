package com.dortetix.zww.douyinapi;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DouYinEntryActivityTest {

    @Test
    public void douyinOpeningTheEntryReturnsToTheApp() {
        DouYinEntryActivity entry = Robolectric.buildActivity(DouYinEntryActivity.class, new Intent()).setup().get();

        assertTrue(entry.isFinishing());
    }
}
