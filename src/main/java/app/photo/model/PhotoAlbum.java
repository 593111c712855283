/*
 * Serializable album model holding a list of PhotoItem entries; the static patch field is not
 * serialized.
 */
package app.photo.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbum implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Printed by toString through each PhotoItem's own toString.
     */
    public List<PhotoItem> photos = new ArrayList<PhotoItem>();

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1942, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Name and count always print as null and bitmap as 0; only the photos list varies.
        return "PhotoAibum [" +
                "name=" + null +
                ", count=" + null +
                ", bitmap=" + 0 +
                ", bitList=" + photos +
                ']';
    }
}
