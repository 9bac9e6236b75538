/*
 * Static helpers that build intents and start screens from an activity or a fragment. Every start
 * is followed by a call to setAnimation with a direction: LEFT by default, and RIGHT for the back
 * path. The web helpers pack the same extras as the default screen, plus a url and an AppInfo, and
 * bring an already running instance forward.
 */
package com.obroto.booklog.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obroto.booklog.activity.DefaultActivity;
import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.BasicWebActivity;
import com.obroto.booklog.activity.web.DetailWebActivity;

import java.io.Serializable;

public class ActivityUtils {
	
	/**
	 * The direction handed to setAnimation. The start helpers default to LEFT and onBackPressed
	 * defaults to RIGHT.
	 */
	public enum Animation {
		LEFT,
		RIGHT,
		DOWN,
		UP;
	}
	
	/**
	 * Every public start helper that takes an Activity ends here, so launching and the animation
	 * step stay in this one order.
	 */
	private static void startActivity(Activity activity, Intent intent, Animation type) {
		activity.startActivity(intent);
		setAnimation(activity, type);
	}
	
	// No transition is applied for any animation type
	private static void setAnimation(Activity activity, Animation type) {
		switch(type) {
		case UP:
			break;
		case DOWN:
			break;
		case LEFT:
			break;
		case RIGHT:
			break;
		}
	}
	
	public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
		startActivityForResult(fragment, intent, Animation.LEFT, requestCode);
	}
	
	/**
	 * The request code goes to the fragment's own startActivityForResult, so the result comes back
	 * to that fragment, while the animation is set on its host activity.
	 */
	public static void startActivityForResult(Fragment fragment, Intent intent, Animation type, int requestCode) {
		fragment.startActivityForResult(intent, requestCode);
		setAnimation(fragment.getActivity(), type);
	}
	
	public static void startActivity(Activity activity, Intent intent) {
		startActivity(activity, intent, Animation.LEFT);
	}
	
	/**
	 * Goes through the two-argument startActivity, so the LEFT default applies.
	 */
	public static void startDefaultActivity(Activity activity, String title, String fragmentClass, Serializable data) {
		Intent defaultIntent =	new Intent(activity, DefaultActivity.class);
		defaultIntent.putExtra("title", title);
		defaultIntent.putExtra("fragment_class", fragmentClass);
		defaultIntent.putExtra("data", data);
		startActivity(activity, defaultIntent);
	}
	
	public static void startDefaultWebActivity(Activity activity, String title, String fragmentClass, String url, AppInfo appInfo) {
		startDefaultWebActivity(activity, title, fragmentClass, url, appInfo, Animation.LEFT);
	}
	
	public static void startDefaultWebActivity(Activity activity, String title, String fragmentClass, String url, AppInfo appInfo, Animation type) {
		Intent defaultIntent =	new Intent(activity, BasicWebActivity.class);
		// setFlags replaces any flags already on the intent. REORDER_TO_FRONT brings a
		// BasicWebActivity already in the task to the front instead of stacking a second one.
		defaultIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		defaultIntent.putExtra("title", title);
		defaultIntent.putExtra("fragment_class", fragmentClass);
		defaultIntent.putExtra("url", url);
		// This extra is keyed by the class's simple name, "AppInfo", not by a literal like the
		// keys around it.
		defaultIntent.putExtra(AppInfo.class.getSimpleName(), appInfo);
		startActivity(activity, defaultIntent, type);
	}
	
	public static void startDetailWebActivity(Activity activity, String title, String fragmentClass, String url, AppInfo appInfo) {
		startDetailWebActivity(activity, title, fragmentClass, url, appInfo, Animation.LEFT);
	}
	
	/**
	 * Same flag and extras as startDefaultWebActivity, but aimed at DetailWebActivity.
	 */
	public static void startDetailWebActivity(Activity activity, String title, String fragmentClass, String url, AppInfo appInfo, Animation type) {
		Intent defaultIntent =	new Intent(activity, DetailWebActivity.class);
		defaultIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		defaultIntent.putExtra("title", title);
		defaultIntent.putExtra("fragment_class", fragmentClass);
		defaultIntent.putExtra("url", url);
		defaultIntent.putExtra(AppInfo.class.getSimpleName(), appInfo);
		startActivity(activity, defaultIntent, type);
	}
	
	/**
	 * Only the animation step runs here; the activity is neither finished nor popped.
	 */
	public static void onBackPressed(Activity activity, Animation type) {
		setAnimation(activity, type);
	}
	
	public static void onBackPressed(Activity activity) {
		onBackPressed(activity, Animation.RIGHT);
	}
}
