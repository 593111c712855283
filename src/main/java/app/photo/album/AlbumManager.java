/*
 * Keeps one shared manager with listener and callback slots and an album list, and lets callers
 * tear down it and the shared AlbumLoadTask, or send the getAlbum reply to the JavaScript bridge.
 */
package app.photo.album;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import app.bridge.JsCallbacks;
import app.photo.model.PhotoAlbum;

public class AlbumManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static AlbumManager instance = null;
    public AlbumLoadTask.AlbumListener listener = null;
    public AlbumLoadTask.AlbumLoadCallback callback = null;
    public List<PhotoAlbum> albums = new ArrayList<>();

    public static AlbumManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1944, new Class[0],
                AlbumManager.class);
        if (result.isSupported) {
            return (AlbumManager) result.result;
        }
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1949, new Class[0], void.class).isSupported) {
            return;
        }
        // drop the shared load task
        AlbumLoadTask.getInstance();
        // Nulling the static makes the next AlbumLoadTask.getInstance build a new task; the call
        // above creates one first if none exists.
        AlbumLoadTask.instance = null;
        instance = null;
        listener = null;
        albums.clear();
        // After reset this object's albums is null, so callers must fetch a new manager from
        // getInstance instead of reusing this reference.
        albums = null;
    }

    public void respondGetAlbum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1948, new Class[0], void.class).isSupported) {
            return;
        }
        // Replies under the name getAlbum with status 0 and a JSON body whose data is an empty
        // string.
        JsCallbacks.invokeCallback("getAlbum", 0, "{\"data\":\"\"}", true);
    }
}
