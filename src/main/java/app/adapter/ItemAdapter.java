/*
 * Base list adapter that holds the context and the item list. Each getView call starts loading the
 * next page when the user scrolls down to the third-from-last item; subclasses call it and then
 * build the row themselves.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import lockscreen.util.AppUtils;
import lockscreen.listener.NewsViewCallback;

import java.util.List;

/**
 * News List适配器,此为基类
 */
public class ItemAdapter<T, Q> extends BaseAdapter {

    public interface ViewHolder<T> {

        View createView(Context context, ViewGroup parent);

        void bind(T info);
    }

    public interface Marker {
    }


    public Marker listener;
    public Context context;
    public List<T> items;

    public ItemAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int lastPosition;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /*向下滑到倒数第三项时预先加载*/
        int offset = Math.max(0, 3);
        // With 20 items, moving from position 16 to 17 fires load(false); reaching 17 again from
        // 18 does not, because position must exceed lastPosition. The listener must be a
        // NewsViewCallback for the cast to succeed.
        if (!AppUtils.isEmptyList(items) && items.size() - offset == position && position > lastPosition && !AppUtils.isNull(listener)) {
            ((NewsViewCallback) listener).view.pageLoader.load(false);
        }
        lastPosition = position;
        return null;
    }

}
