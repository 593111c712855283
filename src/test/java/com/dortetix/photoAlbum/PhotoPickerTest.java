/*
 * Tests the photo picker activity behind the page's getAlbum call. Before each test, an activity
 * becomes MainActivity.appContext, storage permissions are granted, the in-memory MediaStore is
 * filled and a collector is registered for getAlbum answers. openPicker starts PhotoActivity in
 * single-call mode, runs its delayed loading on the main looper and waits for the adapter. Tests
 * then tap grid cells, press confirm or cancel, and read what the picker answered. The grid lists
 * photos newest first, so photos[3] is expected at position 0.
 */
package com.dortetix.photoAlbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.album.adapter.ThumbnailLoadTask;
import app.album.ui.CheckableItemView;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.device.JsAnswers;
import stubs.device.MemoryProvider;
import stubs.device.Wait;

/** JS getAlbum: the picker over the MediaStore's images, pick, confirm or cancel, the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickerTest {
    /**
     * Paths of the images put into the MediaStore; grid order and answers are compared against
     * them.
     */
    private String[] photos;
    /**
     * Collects what the picker answers to getAlbum; registered again before each test.
     */
    private JsAnswers page;

    @Before
    public void putImagesInMediaStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A plain set-up activity serves as appContext, which the picker intents are built from.
        MainActivity.appContext = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photos = MemoryProvider.setUpMediaStore(app);
        page = JsAnswers.register("getAlbum");
    }

    /** What the JS getAlbum handler does: the picker in single-call mode, loaded. */
    private ActivityController<PhotoActivity> openPicker() {
        Intent intent = new Intent(MainActivity.appContext, PhotoActivity.class).putExtra("isOnes", true);
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class, intent).setup();
        PhotoActivity picker = controller.get();
        // The loading view shows right after setup. The looper then runs one second of delayed
        // work, and the adapter is awaited because loading sets it later.
        assertEquals(View.VISIBLE, picker.loadingView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Wait.until(() -> picker.adapter != null);
        return controller;
    }

    private static void tap(PhotoActivity picker, int position) {
        // getView builds a fresh cell for the position, and the grid's item click fires as a
        // user's tap would, with an id equal to the position.
        View cell = picker.adapter.getView(position, null, picker.gridView);
        picker.gridView.performItemClick(cell, position, position);
    }

    @Test
    public void picksTwoNewestFirstAndAnswersTheirPaths() throws Exception {
        ActivityController<PhotoActivity> controller = openPicker();
        PhotoActivity picker = controller.get();
        assertEquals(View.GONE, picker.loadingView.getVisibility());
        // Four stored images give four cells.
        assertEquals(4, picker.gridView.getAdapter().getCount());
        assertEquals(photos[3], picker.album.photos.get(0).path);

        tap(picker, 0);
        tap(picker, 2);
        tap(picker, 3);
        // a fourth pick is refused while three are picked; a second tap unpicks
        tap(picker, 1);
        // The taps pick positions 0, 2 and 3 for a count of (3), position 1 changes nothing, and
        // tapping 3 again leaves (2). What stays picked is positions 0 and 2, which are photos[3]
        // and photos[1].
        assertEquals("(3)", ((TextView) picker.findViewById(R.id.countText)).getText().toString());
        tap(picker, 3);
        assertEquals("(2)", ((TextView) picker.findViewById(R.id.countText)).getText().toString());
        picker.findViewById(R.id.confirmBtn).performClick();

        // Confirm answers code 1. Its msg's data is a JSON-array string of the picked paths:
        // photos[3] then photos[1].
        JSONObject answer = page.last();
        assertEquals(1, answer.getInt("code"));
        JSONArray paths = new JSONArray(new JSONObject(answer.getString("msg")).getString("data"));
        assertEquals(2, paths.length());
        assertEquals(photos[3], paths.getString(0));
        assertEquals(photos[1], paths.getString(1));
        assertTrue(picker.isFinishing());
        // Once the picker has finished, the controller is taken through pause, stop and destroy.
        controller.pause().stop().destroy();
    }

    @Test
    public void aCellReusedForAnotherPhotoKeepsThatPhotosThumbnail() throws Exception {
        PhotoActivity picker = openPicker().get();
        List<File> shown = new ArrayList<>();
        // The overridden setBitmap records every file it is given instead of drawing it.
        CheckableItemView cell = new CheckableItemView(picker) {
            @Override
            public void setBitmap(File file) {
                shown.add(file);
            }
        };
        // a cell on screen (its thumbnail is posted to it)
        picker.addContentView(cell, new ViewGroup.LayoutParams(100, 100));
        // Binding the on-screen cell to position 1 posts that photo's thumbnail to it, which is
        // awaited.
        picker.adapter.getView(1, cell, picker.gridView);
        Wait.until(() -> !shown.isEmpty());
        // the load of the photo the cell showed before the grid scrolled ends late
        new ThumbnailLoadTask(picker.adapter, 0, cell).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown.size());
    }

    @Test
    public void cancelAnswersTheEmptyAnswer() throws Exception {
        PhotoActivity picker = openPicker().get();
        tap(picker, 0);
        // Cancel after a pick answers exactly once, with code 0 and empty data, and finishes the
        // picker.
        picker.findViewById(R.id.cancleText).performClick();

        assertEquals(1, page.answers.size());
        assertEquals(0, page.last().getInt("code"));
        assertEquals("", new JSONObject(page.last().getString("msg")).getString("data"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aRefusedStoragePermissionClosesThePicker() {
        // With read storage denied, the picker asks for it with request code 2032. A denied reply
        // finishes the picker and answers nothing to the page.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(MainActivity.appContext, PhotoActivity.class).putExtra("isOnes", true);
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class, intent).setup();
        PhotoActivity picker = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2032, shadowOf(picker).getLastRequestedPermission().requestCode);

        picker.onRequestPermissionsResult(2032, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(picker.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(page.answers.isEmpty());
    }
}
