/*
 * Setters for the wrapped view mV as a TextView, each returning this so calls can chain.
 */
package com.valsanex.query;

import android.view.View;
import android.widget.TextView;

public class PTextQuery extends PViewQuery {

    public PTextQuery(View v) {
        super(v);
    }

    /**
     * Casts mV on each call, so a wrapped view that is not a TextView throws ClassCastException
     * here.
     */
    public PTextQuery text(CharSequence text) {
        ((TextView) mV).setText(text);
        return this;
    }

    /**
     * Takes a colour resource, e.g. android.R.color.black.
     */
    public PTextQuery textColor(int colorRes) {
        ((TextView) mV).setTextColor(mV.getResources().getColor(colorRes));
        return this;
    }
}
