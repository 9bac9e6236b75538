/*
 * Caches child-view lookups per parent view and attaches a string map to it, both kept in one
 * holder object stored as the parent's tag. get fills a SparseArray keyed by view id on the first
 * lookup, so later calls skip findViewById; the typed helpers only narrow its return type. Because
 * get also tags each found child with the parent's holder, getItem works on those children too.
 */
package com.valsanex.view;

import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class H {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {

        ViewAndItem viewAndItem = getViewAndItem(view);

        SparseArray<View> viewArray = viewAndItem.sparseArray;

        if (viewArray == null) {
            viewArray = new SparseArray<View>();
            viewAndItem.sparseArray = viewArray;
        }

        View childView = viewArray.get(id);

        // A miss searches the subtree once, then the child's own tag is replaced with the parent's
        // holder.
        if (childView == null) {
            childView = view.findViewById(id);
            viewArray.put(id, childView);
            childView.setTag(viewAndItem);

        }

        return ((T) childView);
    }

    public static TextView textView(View view, int id) {

        return get(view, id);
    }

    public static CheckBox checkBox(View view, int id) {

        return get(view, id);
    }

    public static ImageView imageView(View view, int id) {

        return get(view, id);
    }

    public static void setItem(View view, Map<String, String> data) {

        ViewAndItem viewAndItem = getViewAndItem(view);

        viewAndItem.item = data;
    }

    public static Map<String, String> getItem(View view) {

        // Unlike setItem this creates no holder; it reads whatever holder the view, or a child
        // fetched through get, carries.
        return ((ViewAndItem) view.getTag()).item;
    }

    private static ViewAndItem getViewAndItem(View view) {

        ViewAndItem viewAndItem = (ViewAndItem) view.getTag();

        if (viewAndItem == null) {
            viewAndItem = new ViewAndItem();
            view.setTag(viewAndItem);
        }

        return viewAndItem;
    }

    private static class ViewAndItem {

        public SparseArray<View> sparseArray;

        public Map<String, String> item;
    }

}
