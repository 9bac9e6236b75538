package com.valsanex.query;

import android.view.View;
import android.widget.Button;

public class PButtonQuery extends PViewQuery {

    public PButtonQuery(View v) {
        super(v);
    }

    /**
     * The text as a String, so it compares with String.equals.
     */
    public String getText() {
        return ((Button) mV).getText().toString();
    }

    public void setText(int stringRes) {
        ((Button) mV).setText(stringRes);
    }
}
