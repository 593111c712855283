/*
 * Prepares photos for upload: decodeSampled loads a downscaled Bitmap, compressToSize re-encodes
 * it until its encoded size fits a kilobyte limit, and saveBitmap writes it to a file. The format
 * field is shared state that detectFormat sets from a file name's extension and that
 * compressToSize and saveBitmap read, so decodeSampled or saveBitmap must run first for the
 * detected format to apply. getInstance returns a new object on each call, so format never carries
 * across instances.
 */
package app.photo.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int format = 0; // 0-PNG, 1-JPG

    public static ImageCompressor getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1952, new Class[0],
                ImageCompressor.class);
        // No caching: each call yields a fresh compressor whose format starts at 0, PNG.
        return result.isSupported ? (ImageCompressor) result.result : new ImageCompressor();
    }

    public Bitmap compressToSize(Bitmap bm, int maxLen) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bm, new Integer(maxLen)}, this, changeQuickRedirect,
                false, 1954, new Class[]{Bitmap.class, int.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Only this first encode uses the detected format; every retry below is JPEG.
        Bitmap.CompressFormat fmt = format == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

        int qual = 100;
        bm.compress(fmt, qual, output);// 将bitmap压缩后写入outputStream(如果第一次已经
        // 压缩到低于maxLen, 就会直接写入, 不会再次压缩)
        // stops after quality 0, the lowest compress takes
        while (qual >= 0) {
            byte[] data = output.toByteArray();
            // Size is counted in whole kilobytes by integer division, so with maxLen 1024 an
            // output of 1,049,599 bytes counts as 1024 and passes.
            int dataLen = data.length / 1024;
            if (dataLen <= maxLen)
                break;
            output.reset();
            // Quality goes 100, 90, ... 0, so at most eleven JPEG retries follow the first encode.
            bm.compress(Bitmap.CompressFormat.JPEG, qual, output);
            qual -= 10;
        }
        ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
        // The Bitmap is decoded anew from the last encoded bytes, so JPEG loss carries into it;
        // the limit applies to those bytes, not to the Bitmap in memory.
        return BitmapFactory.decodeStream(input, null, null);
    }

    public Bitmap decodeSampled(String file) {


        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1955,
                new Class[]{String.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // 检测格式
        detectFormat(file);

        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opt);// 采样为1
        opt.inJustDecodeBounds = false;
        float imgw = opt.outWidth;
        float imgh = opt.outHeight;
        int size = 1;
        float ww = 480f;// 480
        float hh = 800f;
        // Landscape images wider than 480 and portrait images taller than 800 get a truncated
        // ratio: 4000x3000 gives 4000/480 = 8, 3000x4000 gives 4000/800 = 5, square images keep 1.
        // BitmapFactory rounds the sample size down to a power of two, so 5 acts as 4.
        if (imgw > imgh && imgw > ww) {
            size = (int) (imgw / ww);
        } else if (imgw < imgh && imgh > hh) {
            size = (int) (opt.outHeight / hh);
        }
        if (size <= 0)
            size = 1;
        opt.inSampleSize = size;
        Bitmap compressed = BitmapFactory.decodeFile(file, opt);// 采样为size
        return compressed;
    }

    public void detectFormat(String file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 1958, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (file == null)
            return;
        if (file.equals(""))
            return;
        String[] tmpStr = file.split("/");
        String tmpItem = "";
        if (tmpStr.length > 0) {
            tmpItem = tmpStr[tmpStr.length - 1];
        } else {
            tmpItem = tmpStr[0];
        }

        // .png is matched first, anywhere in the last path segment and ignoring case, so x.PNG.jpg
        // yields PNG; a name with neither keeps the previous format.
        if (tmpItem.toLowerCase().contains(".png")) {
            format = 0;// PNG
        } else if (tmpItem.toLowerCase().contains(".jpg")
                || tmpItem.toLowerCase().contains(".jpeg")) {
            format = 1;// JPG
        }
    }

    public File saveBitmap(Bitmap bmp, String targetDir, String filename)
            throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bmp, targetDir, filename}, this, changeQuickRedirect,
                false, 1957, new Class[]{Bitmap.class, String.class, String.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        detectFormat(filename);
        File fDir = new File(targetDir);
        // mkdir creates only the last directory level, so the parent of targetDir must already
        // exist.
        if (!fDir.exists())
            fDir.mkdir();
        File compressFile = new File(fDir, filename);
        // 保存到文件
        FileOutputStream fos = new FileOutputStream(compressFile);
        // 写入文件(可选JPEG或PNG)
        Bitmap.CompressFormat bfmt = format == 0 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        bmp.compress(bfmt, 100, fos);
        fos.flush();
        fos.close();
        return compressFile;
    }
}
