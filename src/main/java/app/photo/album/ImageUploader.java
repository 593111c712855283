/*
 * Uploads local photos with form fields as one multipart POST and reports the outcome to the
 * JavaScript side under the name imgUpload. uploadImages reads a JSON array of file paths, runs
 * each through ImageCompressor into the app's cache directory, then posts the files asynchronously
 * with okhttp3. The response callback reports success with status 1 and the raw body, or failure
 * with status 0; exceptions while preparing images report status -1.
 */
package app.photo.album;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dortetix.h5game.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.JsCallbacks;
import app.raldetor.CacheUtils;

public class ImageUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void uploadImages(String url, String accessToken,
                                    String content, String images, String eid, String uid) {
        if (PatchProxy.proxy(new Object[]{url, accessToken, content, images, eid, uid}, null, changeQuickRedirect, true,
                1962, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class},
                void.class).isSupported) {
            return;
        }
        // 添加表单数据
        Map<String, String> fromData = new HashMap<>();
        fromData.put("accessToken", accessToken);
        fromData.put("content", content);
        // The eid argument is sent under the form key orderId.
        fromData.put("orderId", eid);
        fromData.put("uid", uid);

        // 添加文件
        Map<String, File> fileData = new HashMap<>();
        if (!TextUtils.isEmpty(images)) {
            try {
                // 等待所有图片压缩完毕
                JSONArray arr = new JSONArray(images);
                for (int i = 0, len = arr.length(); i < len; i++) {
                    Object o = arr.get(i);
                    if (o == null)
                        continue;
                    String url2 = o.toString();
                    // The name is the text after the last slash; files are keyed by it, so two
                    // paths ending in the same name keep only the later file.
                    final String imgName = url2.substring(url2.lastIndexOf("/") + 1);
                    ImageCompressor compressor = ImageCompressor.getInstance();
                    Bitmap bmp = compressor.decodeSampled(url2);
                    // Each image is sampled down, re-encoded to at most 1024 KB, then saved under
                    // its own name in the cache directory.
                    Bitmap compressed = compressor.compressToSize(bmp, 1024);
                    File file = compressor.saveBitmap(compressed, MainActivity.appContext.getFilesDir() + CacheUtils.resCachePath,
                            imgName);
                    if (file != null) {
                        fileData.put(imgName, file);
                    }
                }
            } catch (Exception e) {
                // An exception stops the loop: images already saved are still uploaded, and if
                // none were, the else branch below also reports status 0 after this -1 report.
                JsCallbacks.invokeCallback("imgUpload", -1, e.getMessage(), true);
                e.printStackTrace();
            }
        }
        // 表单数据和文件都不能为空
        if (fileData.size() > 0 && fromData.size() > 0) {
            Callback cb = new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailure(Call call, IOException e) {
                    if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 1968,
                            new Class[]{Call.class, IOException.class}, void.class).isSupported) {
                        return;
                    }
                    ImageUploader.reportUploadResult("");
                }

                @Override
                public void onResponse(final Call call, final Response resp) throws IOException {
                    if (PatchProxy.proxy(new Object[]{call, resp}, this, changeQuickRedirect, false, 1969,
                            new Class[]{Call.class, Response.class}, void.class).isSupported) {
                        return;
                    }
                    String body = resp.body().string();
                    try {
                        JSONObject json = new JSONObject(body);
                        // Success needs a non-null code equal to 0; a non-numeric code throws
                        // JSONException and is reported as a failure below.
                        if (!json.isNull("code") && json.getInt("code") == 0) {
                            ImageUploader.dealUploadResult(body);
                        } else {
                            ImageUploader.reportUploadResult("");
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        ImageUploader.reportUploadResult("");
                    }
                }
            };
            // A patch may take over building and sending the request, receiving the url, both maps
            // and the callback.
            if (!PatchProxy.proxy(new Object[]{url, fromData, fileData, cb}, null, changeQuickRedirect, true, 1963,
                    new Class[]{String.class, Map.class, Map.class, Callback.class}, void.class).isSupported) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (String key : fromData.keySet()) {
                    String val = fromData.get(key);
                    builder.addFormDataPart(key, val);
                }

                for (Map.Entry<String, File> entry : fileData.entrySet()) {
                    String fname = entry.getKey();
                    String param = "files";
                    File f = entry.getValue();
                    // The media type comes from the text after the last dot: IMG_1.jpg gives
                    // image/jpg, and a name without a dot uses the whole name, as in image/IMG_1.
                    String suffix = fname.substring(fname.lastIndexOf(".") + 1);
                    builder.addFormDataPart(param, fname, RequestBody.create(MediaType.parse("image/" + suffix), f));
                }
                RequestBody requestBody = builder.build();
                OkHttpClient client = new OkHttpClient();
                Request req = new Request.Builder().url(url).post(requestBody).build();
                // enqueue sends on okhttp's worker threads, so cb runs off the calling thread,
                // reached through NullSafeCallback.
                client.newCall(req).enqueue(new NullSafeCallback(cb));
            }
        } else {
            ImageUploader.reportUploadResult("");
        }
    }

    private static void dealUploadResult(String result) {
        if (PatchProxy.proxy(new Object[]{result}, null, changeQuickRedirect, true, 1966,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Status 1 with the server's raw JSON body marks success.
        JsCallbacks.invokeCallback("imgUpload", 1, result, true);
    }

    public static void reportUploadResult(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 1967, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Every caller here passes an empty msg, giving {"code":0,"msg":""}; status 0 marks
        // failure even though that body's code is 0.
        JsCallbacks.invokeCallback("imgUpload", 0, "{\"code\":0,\"msg\":\"" + msg + "\"}", true);
    }
}
