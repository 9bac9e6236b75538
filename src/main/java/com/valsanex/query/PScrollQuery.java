/*
 * Scrolls a ScrollView by one visible height at a time, down or up.
 */
package com.valsanex.query;

import android.view.View;
import android.widget.ScrollView;

public class PScrollQuery extends PViewQuery {

    public ScrollView scrollView;

    /**
     * The view must be a ScrollView, or the cast throws ClassCastException.
     */
    public PScrollQuery(View v) {
        super(v);
        scrollView = (ScrollView) v;
    }

    /**
     * Example: content 2000 px, view 800 px; from 0 it scrolls to 800, while from 1200 the sum
     * 2000 is not below 2000, so it goes to 2000 − 800 = 1200.
     */
    public void pageDown() {
        int childHeight = scrollView.getChildAt(0).getHeight();
        int scrollY = scrollView.getScrollY();
        int y = scrollY + scrollView.getHeight() < childHeight ?
                scrollY + scrollView.getHeight() : childHeight - scrollView.getHeight();
        scrollView.scrollTo(0, y);
    }

    /**
     * Example: a view 800 px high at scrollY 500 gives −300, so it stops at 0.
     */
    public void pageUp() {
        int scrollY = scrollView.getScrollY();
        int y = scrollY - scrollView.getHeight() > 0 ? scrollY - scrollView.getHeight() : 0;
        scrollView.scrollTo(0, y);
    }

}
