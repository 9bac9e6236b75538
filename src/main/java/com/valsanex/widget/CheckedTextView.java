/*
 * A TextView that stores Checkable state as the selected state: setChecked and toggle call
 * setSelected and isChecked returns isSelected, so state_selected drawables follow it with no
 * extra field.
 */
package com.valsanex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

public class CheckedTextView extends TextView implements Checkable {

	public CheckedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckedTextView(Context context) {
		super(context);
	}

	@Override
	public void setChecked(boolean checked) {
		setSelected(checked);
		
	}

	@Override
	public boolean isChecked() {
		return isSelected();
	}

	@Override
	public void toggle() {
		setSelected(!isSelected());
	}

}
