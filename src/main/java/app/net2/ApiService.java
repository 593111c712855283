/*
 * Retrofit service interface whose methods each take the endpoint through @Url, so a single
 * interface serves every path, resolved against the base URL set in HttpRequest.createService.
 * Responses come back as String for the map, body and upload calls, while downloadFile returns a
 * streamed ResponseBody of the kind DownloadCallback writes to disk.
 */
package app.net2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import java.util.WeakHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 应用场景:接口类的作用是将okHttp包装成retrofit;
 * 实现了GET、POST、PUT、DELETE、上传与下载请求;
 */
public interface ApiService {
    /**
     * GET 请求
     */
    @GET
    Call<String> get(@Url String url, @QueryMap WeakHashMap<String, Object> params);

    /**
     * 表单 POST 请求
     */
    @FormUrlEncoded
    @POST
    Call<String> postForm(@Url String url, @FieldMap WeakHashMap<String, Object> params);

    //连同body传输
    @POST
    Call<String> postBody(@Url String url, @Body RequestBody body);
    /**
     * PUT form of postBody; the RequestBody is sent as given, with its own media type.
     */
    @PUT
    Call<String> putBody(@Url String url, @Body RequestBody body);

    /**
     * DELETE 请求
     */
    @DELETE
    Call<String> delete(@Url String url, @QueryMap WeakHashMap<String, Object> params);

    /**
     * 上传文件
     */
    @Multipart
    @POST
    Call<String> uploadFile(@Url String url, @Part MultipartBody.Part file);

    /**
     * 下载文件
     */
    @GET
    @Streaming // 大文件需要加入这个判断，防止下载过程中写入到内存中
    Call<ResponseBody> downloadFile(@Url String url);

}
