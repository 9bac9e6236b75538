package com.valsanex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valsanex.core.R;

import java.util.ArrayList;
import java.util.List;

/** expand all of entires in a grid */
public class ExpendedGridView extends GridView {

	boolean mExpanded = false;
	
	public ExpendedGridView(Context context) {
		super(context);
	}
	
	public ExpendedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpendedGridView);
		// From XML the default is not expanded; the other constructors leave it false as well.
		mExpanded = a.getBoolean(R.styleable.ExpendedGridView_expended, false);
		a.recycle();
	}
	
	public ExpendedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean isExpanded() {
		return mExpanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if(isExpanded()) {
			// MEASURED_SIZE_MASK is the largest size a spec can carry. With AT_MOST the grid
			// measures every row instead of fitting its parent, which lets it sit inside a
			// ScrollView.
			int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);

			ViewGroup.LayoutParams params = getLayoutParams();
			// Pins the layout height to the full content height so the parent lays it out at that
			// size.
			params.height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}
	
	public void setExpanded(boolean expanded) {
		this.mExpanded = expanded;
	}
	
	public List<Object> getCheckedItems() {
		List<Object> checkedItems = new ArrayList<Object>();
		SparseBooleanArray array = getCheckedItemPositions();
		// The array can hold false entries for positions that were unchecked, hence the valueAt
		// filter. Items come back in position order. Without a choice mode there is no array and
		// the list is empty.
		for(int i = 0; array != null && i < array.size(); i++)
			if(array.valueAt(i))
				checkedItems.add(getItemAtPosition(array.keyAt(i)));
		
		return checkedItems;
	}
}
