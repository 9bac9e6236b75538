package com.valsanex.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.valsanex.core.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * EditText that is bound to DatePickerDiaglog. <br>
 * <br>
 * 
 * <pre>
 * Usage:
 * <com.valsanex.widget.DatePickerEditText
 *          android:id="@+id/dateText"
 *          style="@android:style/Widget.EditText"
 *          android:layout_width="fill_parent"
 *          android:layout_height="wrap_content"
 *          app:pattern="M/d, Y" />
 * </pre>
 * 
 * @see android.widget.DatePicker
 */
public class DatePickerEditText extends EditText implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener, View.OnFocusChangeListener {

	/**
	 * Starts at the current date in the default time zone, so the first dialog opens on today.
	 */
	Calendar mCalendar;
	String mPattern = "yyyy-MM-dd";

	public DatePickerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.DatePickerEditText);

		// An empty or missing app:pattern keeps "yyyy-MM-dd".
		String pattern = a.getString(R.styleable.DatePickerEditText_pattern);
		if (!TextUtils.isEmpty(pattern)) {
			mPattern = pattern;
		}
		a.recycle();
		setOnFocusChangeListener(this);
		setOnClickListener(this);
		mCalendar = Calendar.getInstance(TimeZone.getDefault());
	}

	/**
	 * Set date format to formatting the text. <br>
	 * <br>
	 * 
	 * <pre>
	 * Usage:
	 * layout.setDateFormat(&quot;M/d, Y&quot;);
	 * </pre>
	 * 
	 * @param pattern
	 *            the pattern to default date format
	 */
	public void setDateFormat(String pattern) {
		mPattern = pattern;
	}

	/**
	 * Get date fromat of widget.
	 * 
	 * @return the date format end user
	 */
	public String getDateFormat() {
		return mPattern;
	}

	/**
	 * Get date string from picker.
	 * 
	 * @return formatted date("yyyy-MM-dd")
	 */
	public String getDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(mCalendar.getTime());
	}

	@Override
	public void onClick(View v) {
		showDatePickerDialog();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			showDatePickerDialog();
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker and Calendar both count months from 0, so monthOfYear is passed through
		// unchanged, e.g. 0 is January.
		mCalendar.set(Calendar.YEAR, year);
		mCalendar.set(Calendar.MONTH, monthOfYear);
		mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		updateDisplay();
		// When a next-down view is set, focus moves on after a date is picked.
		if (getNextFocusDownId() != View.NO_ID) {
			this.getRootView().findViewById(getNextFocusDownId()).requestFocus();
		}
	}

	private void showDatePickerDialog() {
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH);
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dlg = new DatePickerDialog(getContext(), this, year,
				month, day);

		dlg.show();
		// Drops focus right after showing, so focus coming back later reopens the dialog, and the
		// field never keeps focus for typing.
		clearFocus();
	}

	private void updateDisplay() {
		// A new formatter is built on each call, so a pattern changed through setDateFormat
		// applies to the next pick.
		SimpleDateFormat formatter = new SimpleDateFormat(mPattern);
		setText(formatter.format(mCalendar.getTime()));
	}
}
