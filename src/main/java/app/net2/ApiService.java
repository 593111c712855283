package app.net2;

import h.d_2;
import h.j0.a_2;
import h.j0.e_2;
import h.j0.f_2;
import h.j0.k;
import h.j0.n;
import h.j0.o;
import h.j0.p;
import h.j0.t;
import h.j0.v;
import h.j0.w;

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
    @f_2
    d_2<String> get(@w String url, @t WeakHashMap<String, Object> params);

    /**
     * 表单 POST 请求
     */
    @e_2
    @n
    d_2<String> postForm(@w String url, @h.j0.d_2 WeakHashMap<String, Object> params);

    //连同body传输
    @n
    d_2<String> postBody(@w String url, @a_2 RequestBody body);
    /**
     * This is the PUT counterpart of postBody. The body is sent exactly as given, so no nonce,
     * timestamp or sign is added.
     */
    @o
    d_2<String> putBody(@w String url, @a_2 RequestBody body);

    /**
     * DELETE 请求
     */
    @h.j0.b_2
    d_2<String> delete(@w String url, @t WeakHashMap<String, Object> params);

    /**
     * 上传文件
     */
    @k
    @n
    d_2<String> uploadFile(@w String url, @p MultipartBody.Part file);

    /**
     * 下载文件
     */
    @f_2
    @v // 大文件需要加入这个判断，防止下载过程中写入到内存中
    d_2<ResponseBody> downloadFile(@w String url);

}
