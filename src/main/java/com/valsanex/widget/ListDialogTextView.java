package com.valsanex.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valsanex.core.R;

import java.util.ArrayList;

/**
 * Show simple list data in dialog window <br>
 * This class is show list dialog box when user clicks this view. <br>
 * <br>
 * <pre>
 * Usage:
 * <com.valsanex.widget.ListDialogTextView
                                          android:id="@+id/alarm_dialog"
                                          style="@android:style/Widget.EditText"
                                          android:layout_width="fill_parent"
                                          android:layout_height="wrap_content" />
* </pre>
 */
@SuppressWarnings("unused")
public class ListDialogTextView extends TextView implements View.OnClickListener{

	/**
	 * Keys are the labels shown in the dialog and set as this view's text. Values are matched to
	 * them by position.
	 */
	String mValue;
	ArrayList<String> mKeyList = new ArrayList<String>();
	ArrayList<String> mValueList = new ArrayList<String>();
	
	ArrayAdapter<String> mAdapter;
	DialogInterface.OnClickListener mOnNegativeClickListener;
	
	DialogInterface.OnClickListener mOnPositiveClickListener;
	
	String mTitle;
	String mMessage;
	boolean mCancelable;
	
	public ListDialogTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.setOnClickListener(this);
 		// A no-op default means the cancel button shows unless the listener is set to null. The OK
 		// button shows only once a positive listener is set.
 		mOnNegativeClickListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		};
	}

	/**
	 * Set value for selected value of user.
	 * 
	 * @param value to set
	 */
	public void setValue(String value) {
		mValue = value;
	}
	
	/**
	 *  Get value for selected value of user <br>
	 * @return value of selected item
	 */
	public String getValue() {
		return mValue;
	}
	
	/**
	 * Set the list of values that are loaded in external resources
	 * @param valueList list of values which are used for values
	 */
	public void setValueList(ArrayList<String> valueList) {
		// The list is kept by reference, not copied, so later changes to it appear in the next
		// dialog.
		mValueList = valueList;
	}

	/**
	 * Set the list of keys that are loaded in external resources
	 * @param keyList list of keys which are used for keys
	 */
	public void setKeyList(ArrayList<String> keyList) {
		mKeyList = keyList;
	}

    public void setOnPositiveClickListener(DialogInterface.OnClickListener listener) {
        mOnPositiveClickListener = listener;
    }
	
    public void setOnNegativeClickListener(DialogInterface.OnClickListener listener) {
        mOnNegativeClickListener = listener;
    }
    
	@Override
	public void onClick(View v) {
		showDialog();
	}

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(mTitle);
		builder.setMessage(mMessage);
		// mTitle, mMessage and mCancelable are read as they stand; mCancelable defaults to false,
		// so the dialog then stays open on back press.
		builder.setCancelable(mCancelable);
		
		if(mOnPositiveClickListener != null) {
			builder.setPositiveButton(R.string.ok, mOnPositiveClickListener);
		}
		
		if(mOnNegativeClickListener != null) {
			builder.setNegativeButton(R.string.cancel, mOnNegativeClickListener);
		}
		
		// The adapter is rebuilt from mKeyList on every show, so key changes between shows are
		// picked up.
		mAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
		for(String key : mKeyList) {
			mAdapter.add(key);
		}
		
		builder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String key = mKeyList.get(which);
				ListDialogTextView.this.setText(key);
				
				// Falls back to the key when the value list is shorter. E.g. keys [A, B, C] and
				// values [1, 2]: picking C sets the text and the value to "C".
				mValue = which > (mValueList.size() - 1)
						? key 
						: mValueList.get(which);
			}
		});
		
		builder.create().show();
	}
}
