/*
 * Wraps an okhttp3 Callback and forwards each failure and response to it, dropping both events
 * when the wrapped callback is null. As elsewhere here, each method first lets a Robust patch take
 * the call.
 */
package app.photo.album;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class NullSafeCallback implements Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; set once by the constructor.
     */
    public final Callback delegate;

    public NullSafeCallback(Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 1970,
                new Class[]{Call.class, IOException.class}, void.class).isSupported) {
            return;
        }
        Callback callback = this.delegate;
        if (callback != null) {
            callback.onFailure(call, e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 1971,
                new Class[]{Call.class, Response.class}, void.class).isSupported) {
            return;
        }
        Callback callback = this.delegate;
        if (callback != null) {
            callback.onResponse(call, response);
        }
    }
}
