/*
 * Changes and reads the visibility of one wrapped view. hide and toggle use GONE, which also frees
 * the view's layout space, while the static invisible uses INVISIBLE, which keeps that space.
 */
package com.valsanex.query;

import android.view.View;

public class PViewQuery {

    protected View mV;

    public PViewQuery(View v) {
        mV = v;
    }

    public void show() {
        mV.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mV.setVisibility(View.GONE);
    }

    public static void invisible(View parent, int id) {
        parent.findViewById(id).setVisibility(View.INVISIBLE);
    }

    public boolean isVisible() {
        return mV.getVisibility() == View.VISIBLE;
    }

    /**
     * An INVISIBLE view counts as not visible here, so toggling it makes it VISIBLE.
     */
    public void toggle() {
        if (mV.getVisibility() == View.VISIBLE) {
            mV.setVisibility(View.GONE);
        } else {
            mV.setVisibility(View.VISIBLE);
        }
    }

}
