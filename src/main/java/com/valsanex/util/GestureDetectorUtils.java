/*
 * Feeds a view's touch events into a GestureDetector built around the given listener, so that
 * listener's callbacks, such as onSingleTapConfirmed, fire for that view.
 */
package com.valsanex.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureDetectorUtils {

    public static void setOnSingleTapConfirmed(View view, final GestureDetector.SimpleOnGestureListener listener) {
        final GestureDetector gestureDetector = new GestureDetector(view.getContext(), listener);
        // Replaces any touch listener already set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }

}
