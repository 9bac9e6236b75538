/*
 * Pull-to-refresh container that, once a move in a gesture fails a signed drag test, stops
 * intercepting the rest of that gesture so its child gets the events; the next touch-down resets
 * the test.
 */
package com.obroto.booklog.common.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BlSwipeRefreshLayout extends SwipeRefreshLayout {
    private float mInitialDownX;
    private float mInitialDownY;
    private boolean mCancel;

    public BlSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCancel = false;
                mInitialDownX = ev.getX();
                mInitialDownY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                final float xDiff = ev.getX() - mInitialDownX;
                final float yDiff = ev.getY() - mInitialDownY;
                // Signed comparison: 10 down and 30 right cancels; 10 down and 30 left does not,
                // since 10 < -30 is false; 5 up with no sideways move cancels.
                if (yDiff < xDiff) {
                    mCancel = true;
                }
                break;
        }

        // Once set, this holds even if later moves go straight down, until the next ACTION_DOWN.
        if (mCancel) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
