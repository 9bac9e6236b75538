/*
 * A ViewPager that adds nothing of its own and keeps only the two constructors, one for code and
 * one for layout inflation.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home banner's pager.
 */
public class BlViewPager extends ViewPager {

    public BlViewPager(Context context) {
        super(context);
    }

    public BlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
