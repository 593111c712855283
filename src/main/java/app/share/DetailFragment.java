package app.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

/**
 * One share card: BaseDetailFragment builds it from the ShareItem in its "dataBean" argument;
 * BitmapTarget draws the finished card, shows it in imageView and keeps it in bitmap, the image
 * the share panel sends to WeChat.
 */
public class DetailFragment extends BaseDetailFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView imageView;
    public Bitmap bitmap;

    /**
     * The laid-out view drawn into a new bitmap of its size.
     */
    public static Bitmap createBitmap(DetailFragment fragment, View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The card's code: the QR code of the item's type (the link it shares), width x height, dark
     * on white with a one-module margin.
     */
    public static Bitmap loadBitmap(DetailFragment fragment, String type, int width, int height) {
        int[] pixels = new int[width * height];
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(type, BarcodeFormat.QR_CODE, width, height, hints);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public void showImage(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }
}
