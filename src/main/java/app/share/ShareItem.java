/*
 * A Serializable holder for one share card's texts, background image URL and type. It is passed to
 * the detail fragment as the "dataBean" argument.
 */
package app.share;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ShareItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String subtitle;
    public String imageUrl;
    public String title;
    public String description;
    public String type;

    /**
     * The argument order is imageUrl, type, subtitle, description, title, which differs from the
     * field order, so callers must match it.
     */
    public ShareItem(String imageUrl,String type,  String subtitle, String description, String title){
        this.imageUrl=imageUrl;
        this.subtitle=subtitle;
        this.description=description;
        this.type = type;
        this.title = title;
    }
}
