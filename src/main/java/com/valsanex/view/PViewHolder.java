/*
 * Looks up child views by id under a parent view, reading a SparseArray from the parent's keyed
 * tag and falling back to findViewById when the id is absent; text wraps the result in a
 * PTextQuery and image returns it as an ImageView.
 */
package com.valsanex.view;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.valsanex.query.PTextQuery;

public class PViewHolder {

	private static final int KEY_VIEW = 0;

	@SuppressWarnings("unchecked")
	public static <T extends View> T v(View view, int id) {
		SparseArray<View> viewArray = (SparseArray<View>) view
				.getTag(KEY_VIEW);
		if (viewArray == null) {
			viewArray = new SparseArray<View>();
		}

		View childView = viewArray.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewArray.put(id, childView);
		}

		return ((T) childView);
	}
	
	public static PTextQuery text(View view, int id) {
		return new PTextQuery(v(view, id));
	}
	
	public static ImageView image(View view, int id) {
		return v(view, id);
	}
}
