package com.obroto.common.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.obroto.common.R;
import com.obroto.common.util.LogUtils;

/**
 * Base for activities built on the framework Activity. It logs onCreate and onResume, maps the
 * home item to back plus navigation up to the parent, and slides on back unless disabled.
 * Subclasses supply init, createView and load and decide when to call them.
 */
public abstract class AbstractActivity extends Activity {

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
			// The back press comes first. The parent intent from NavUtils then uses
			// REORDER_TO_FRONT to raise an existing parent instead of creating another.
			onBackPressed();
		    try {
		        final Intent upIntent = NavUtils.getParentActivityIntent(this, getClass());
		        if (upIntent != null) {
		          upIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		          startActivity(upIntent);
		        }
		    } catch (PackageManager.NameNotFoundException e) {
		        // A NameNotFoundException is only printed, and true is still returned.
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
		// Called after the superclass back handling so this pair of animations replaces the
		// default exit transition.
		if (mEnabledBackAnimation) this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	protected void enabledBackAnimation(boolean enabledBackAnimation) {
		mEnabledBackAnimation = enabledBackAnimation;
	}
	
	protected abstract void init();
	protected abstract void createView(Bundle savedInstanceState);
	protected abstract void load();
}
