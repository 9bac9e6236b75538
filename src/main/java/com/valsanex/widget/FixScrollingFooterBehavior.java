/*
 * Keeps the bottom of a scrolling view reachable beside an AppBarLayout by padding its bottom with
 * whatever part of the app bar's scroll range is still showing.
 */
package com.valsanex.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {

	private AppBarLayout appBarLayout;

	public FixScrollingFooterBehavior() {
	}

	public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

		// The first dependency is cached and reused on every later call.
		if (appBarLayout == null)
			appBarLayout = (AppBarLayout) dependency;

		boolean result = super.onDependentViewChanged(parent, child, dependency);

		// For a scroll range of 200 with the bar's top at -50 the padding is 150; fully collapsed
		// at -200 it is 0.
		int bottomPadding = calculateBottomPadding(appBarLayout);
		boolean needsUpdate = bottomPadding != child.getPaddingBottom();

		if (needsUpdate) {
			child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottomPadding);
			child.requestLayout();
		}

		return needsUpdate || result;
	}

	private int calculateBottomPadding(AppBarLayout appBarLayout) {
		return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
	}
}
