// Stand-in for the camera QR scanner the app starts for result 2027 (JS scanObj), a device this
// machine lacks. It reads the QR code in an image file instead, with ZXing (com.google.zxing:core):
// type the image's path into its field (#edit), then "扫描". It answers as the scanner does: the
// code's text in extra codedContent (RESULT_OK); no code read, or back: RESULT_CANCELED, no data.
package qrscan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText path = new EditText(this);
        path.setId(android.R.id.edit);
        path.setHint("二维码图片路径");
        Button scan = new Button(this);
        scan.setText("扫描");
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = decode(path.getText().toString());
                if (text != null) {
                    setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
                }
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(path);
        layout.addView(scan);
        setContentView(layout);
    }

    /** The text of the QR code in the image file, null when there is none. */
    static String decode(String file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
