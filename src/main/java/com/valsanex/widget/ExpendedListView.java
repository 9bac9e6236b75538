/*
 * A ListView that, when expanded, measures tall enough for all its rows and writes that height
 * into its layout params.
 */
package com.valsanex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valsanex.core.R;

/** expand all of entires in a list */
public class ExpendedListView extends ListView {

	/**
	 * Code-built instances start expanded, but the XML constructor overwrites this with the
	 * expended attribute, which defaults to false.
	 */
	boolean mExpanded = true;
	
	public ExpendedListView(Context context) {
		super(context);
	}
	
	public ExpendedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpendedListView);
		mExpanded = a.getBoolean(R.styleable.ExpendedListView_expended, false);
		a.recycle();
	}
	
	public ExpendedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean isExpanded() {
		return mExpanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if(isExpanded()) {
			// MEASURED_SIZE_MASK is the largest size a spec can carry, so AT_MOST with it lets
			// every row count toward the height instead of the parent's limit.
			int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);

			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = getMeasuredHeight();
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}
	
	public void setExpanded(boolean expanded) {
		this.mExpanded = expanded;
	}
}
