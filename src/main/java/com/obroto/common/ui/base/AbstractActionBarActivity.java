/*
 * Base AppCompat activity that logs onCreate and onResume. The home button acts as a back press
 * followed by navigation up to the parent activity, and each back press plays a right slide
 * transition unless a subclass turns it off. Subclasses must implement init, createView and load,
 * but this class never calls them, so each subclass sets their order.
 */
package com.obroto.common.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.obroto.common.R;
import com.obroto.common.util.LogUtils;

public abstract class AbstractActionBarActivity extends AppCompatActivity {

	protected String TAG = getClass().getSimpleName();
	protected Activity mActivity = this;
	
	private boolean mEnabledBackAnimation = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.i(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		LogUtils.i(TAG, "onResume()");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Back runs first, which by default finishes this activity. The parent that NavUtils
			// resolves is then brought forward with REORDER_TO_FRONT, so an existing instance is
			// reused instead of a new one being stacked.
			onBackPressed();
		    try {
		        final Intent upIntent = NavUtils.getParentActivityIntent(this, getClass());
		        if (upIntent != null) {
		          upIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		          startActivity(upIntent);
		        }
		    } catch (PackageManager.NameNotFoundException e) {
		        // A missing parent entry is only printed, and the item still counts as handled.
		        e.printStackTrace();
		    }
		    return true;
		default:
		    return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition is overridden after super.onBackPressed so it applies to the exit that
		// call starts.
		if (mEnabledBackAnimation) this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	protected void enabledBackAnimation(boolean enabledBackAnimation) {
		mEnabledBackAnimation = enabledBackAnimation;
	}
	
	protected abstract void init();
	protected abstract void createView(Bundle savedInstanceState);
	protected abstract void load();
}
