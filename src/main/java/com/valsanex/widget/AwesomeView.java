/*
 * A TextView that keeps its checked state in the view's selected state, so setChecked, isChecked
 * and toggle all go through isSelected and setSelected, and selector drawables keyed on
 * state_selected show it.
 */
package com.valsanex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import com.valsanex.graphics.Typefaces;
import com.valsanex.security.PackageCheck;

public class AwesomeView extends TextView implements Checkable {

	public AwesomeView(Context context) {
		super(context);
		PackageCheck.checkPackages(context);
	}

	public AwesomeView(Context context, AttributeSet attrs) {
		// Only this constructor, the one used for XML inflation, applies the "awesome" typeface;
		// each constructor calls PackageCheck.checkPackages after super.
		super(context, attrs);
		Typefaces.setTypeface(this, "awesome");
		PackageCheck.checkPackages(context);
	}

	public AwesomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		PackageCheck.checkPackages(context);
	}

	@SuppressLint("NewApi")
	public AwesomeView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		PackageCheck.checkPackages(context);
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
