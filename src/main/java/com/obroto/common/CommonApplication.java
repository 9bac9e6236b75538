/*
 * Application subclass that publishes itself through a static getter and sets a VM StrictMode
 * policy when it is constructed.
 */
package com.obroto.common;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

public class CommonApplication extends Application {
	private static final String TAG = "CommonApplication";
	
	private static CommonApplication mMyApplication;

	public static CommonApplication getInstance() { 
		return mMyApplication; 
	}
	
	public CommonApplication() {
		super();
		// Assigned in the constructor, so getInstance is non-null from the moment the framework
		// creates the application.
		mMyApplication = this;
		setStrictMode();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
    private void setStrictMode() {
        // A builder with no detect calls builds a policy that flags nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
