/*
 * Shares a list of image cards as JS would. Each item names a local PNG, written to the cache
 * directory by png, plus link and text fields. NativeBridge.shareImageList builds a
 * ShareCardPanel, which is reachable through its static instance, with one DetailFragment per card
 * in a pager. Each card's bitmap is built off the main thread, so the tests wait on the bitmap
 * before checking its size, the view that shows it, and what happens on dismissal or when a new
 * panel replaces an old one.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.bridge2.GameConfig;
import app.bridge2.NativeBridge;

import com.dortetix.h5game.MainActivity;
import com.dortetix.h5game.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import stubs.device.Wait;

/** JS shareImageObj: NativeBridge.shareImageList builds a card a page in the share panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareCardTest {

    private static String png(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a PNG of the given size. Quality 100 is ignored for PNG, which is lossless.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void buildsTheCardOverTheBackgroundAtScreenWidth() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainActivity.appContext = host;
        // GameConfig.pendingOrderId is the field the bridge reads here, and it is given the avatar
        // image's path.
        GameConfig.pendingOrderId = png("avatar.png", 40, 40);
        JSONObject item = new JSONObject().put("imageUrl", png("card.png", 360, 640)).put("type", "https://game.example/s?u=7")
                .put("subtitle", "玩家7").put("description", "ID 7").put("title", "一起来玩");
        NativeBridge.getInstance().shareImageList(new JSONArray().put(item), "点击微信图标，分享给好友");
        Wait.until(() -> ShareCardPanel.instance != null && ShareCardPanel.instance.cards.get(0).bitmap != null);

        ShareCardPanel panel = ShareCardPanel.instance;
        assertEquals("点击微信图标，分享给好友", ((TextView) panel.rootView.findViewById(R.id.share_tip)).getText().toString());
        DetailFragment card = panel.cards.get(0);
        int screenWidth = host.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, card.bitmap.getWidth());
        // The card keeps the background's aspect ratio at screen width: height = 640 × width /
        // 360. A 1080-pixel-wide screen gives 1920.
        assertEquals(640 * screenWidth / 360, card.bitmap.getHeight());
        // The image view must show the very bitmap the card holds, not a copy.
        assertSame(card.bitmap, ((BitmapDrawable) card.imageView.getDrawable()).getBitmap());

        ShareCardPanel.dismiss();
        // Dismissing removes the panel's root view from its parent.
        assertEquals(null, panel.rootView.getParent());
    }

    @Test
    public void aPanelShownAgainAfterSwipingPastTheFirstCardShowsItsOwnCards() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MainActivity.appContext = host;
        GameConfig.pendingOrderId = png("avatar.png", 40, 40);
        JSONArray items = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            items.put(new JSONObject().put("imageUrl", png("card" + i + ".png", 360, 640)).put("type", "https://game.example/s?u=" + i)
                    .put("subtitle", "玩家" + i).put("description", "ID " + i).put("title", "一起来玩"));
        }
        NativeBridge.getInstance().shareImageList(items, "点击微信图标，分享给好友");
        Wait.until(() -> ShareCardPanel.instance != null);
        ShareCardPanel first = ShareCardPanel.instance;
        // Jumps to the third card without animation so that card's bitmap is built in the first
        // panel.
        first.pager.setCurrentItem(2, false);
        Wait.until(() -> first.cards.get(2).bitmap != null);

        NativeBridge.getInstance().shareImageList(items, "点击微信图标，分享给好友");
        // A second call must create a new panel, and its first card must show its own bitmap, not
        // one left from the swiped first panel.
        Wait.until(() -> ShareCardPanel.instance != first && ShareCardPanel.instance.cards.get(0).bitmap != null);
        DetailFragment card = ShareCardPanel.instance.cards.get(0);
        assertSame(card.bitmap, ((BitmapDrawable) card.imageView.getDrawable()).getBitmap());
    }
}
