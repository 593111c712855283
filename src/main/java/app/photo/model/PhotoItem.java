/*
 * Serializable model of one photo: its id, file path and whether it is selected.
 */
package app.photo.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class PhotoItem implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    public int photoId;//照片在手机里的唯一ID
    public boolean selected; //是否已选中
    /**
     * Set by the constructor and left out of toString.
     */
    public  String path;

    public PhotoItem(int photoId, String paht) {
        this.photoId = photoId;
        this.selected = false;
        this.path = paht;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1943, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Two items differing only in path print the same, e.g. PhotoItem [photoID=5,
        // select=false].
        return "PhotoItem [" +
                "photoID=" + photoId +
                ", select=" + selected +
                "]";
    }
}
