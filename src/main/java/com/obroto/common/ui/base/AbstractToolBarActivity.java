/*
 * AppCompat base for layouts that contain a Toolbar, which setActionBar installs as the support
 * action bar. Like the other base activities, it logs onCreate and onResume, treats home as back
 * plus navigation up to the parent, and slides on back unless disabled. Subclasses implement init,
 * createView and load and choose when to call them.
 */
package com.obroto.common.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.obroto.common.R;
import com.obroto.common.util.LogUtils;

public abstract class AbstractToolBarActivity extends AppCompatActivity {
	/**
	 * Intent extra key for a title; the subclass declares an equal constant, so both name the same
	 * extra.
	 */
	public static final String ARG_COMMON_TITLE = "title";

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
			// Back runs first, and the parent is then raised with REORDER_TO_FRONT so an existing
			// instance is reused.
			onBackPressed();
		    try {
		        final Intent upIntent = NavUtils.getParentActivityIntent(this, getClass());
		        if (upIntent != null) {
		                upIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		                startActivity(upIntent);
		        }
		    } catch (PackageManager.NameNotFoundException e) {
		        // A missing parent entry is printed and the press is still reported as handled.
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
		// Follows super.onBackPressed so these animations replace the default exit transition.
		if (mEnabledBackAnimation) this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	protected void setActionBar(String title, boolean displayShowHomeEnabled, boolean displayHomeAsUpEnabled) {
		// A view with id toolbar must already be in the content view, so setContentView has to run
		// first, because getSupportActionBar below depends on setSupportActionBar.
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// A null title leaves the current title unchanged.
		if (title != null) getSupportActionBar().setTitle(title);
		getSupportActionBar().setDisplayShowHomeEnabled(displayShowHomeEnabled);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
	    View appbar = findViewById(R.id.appbar);
		// When a view with id appbar exists, the toolbar's params are cast to
		// AppBarLayout.LayoutParams and their scroll flags set to 0, so the toolbar does not
		// scroll away. This requires the toolbar to sit inside an AppBarLayout.
		if (appbar != null) {
			AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
			params.setScrollFlags(0);
		}
	}
	
	protected void enabledBackAnimation(boolean enabledBackAnimation) {
		mEnabledBackAnimation = enabledBackAnimation;
	}
	
	protected abstract void init();
	protected abstract void createView(Bundle savedInstanceState);
	protected abstract void load();
}
