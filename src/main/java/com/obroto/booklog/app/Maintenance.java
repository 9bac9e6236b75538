/*
 * Runs a startup chain on a fetched maintenance JSON: a maintenance notice, then an update offer,
 * then a once-per-version info notice, and finally the caller's listener. init stores the activity
 * and listener in the singleton and saves the raw response in preferences under "MAINTENANCE".
 * Each check either shows a dialog or hands on to the next step. Banners are read later from that
 * saved text, so getBanner finds nothing until init has stored a response once.
 */
package com.obroto.booklog.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.obroto.booklog.common.callback.OnCallBackListener;
import com.obroto.booklog.common.util.CommonUtil;
import com.obroto.booklog.network.S3RestManager;
import com.obroto.booklog.preferences.PreferencesUtils;
import com.valsanex.network.callback.SimpleJsonCallback;
import com.valsanex.util.JsonUtils;
import com.valsanex.widget.WidgetUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Maintenance {
	
	public static class Banner {
		
		public String company;
		public String title;
		public String type;
		public int weight;
		public String imageUrl;
		public String link;
	}
	
    private static Maintenance sInstance = null;
    private Activity mActivity;
    private OnCallBackListener mOnNetworkCallBackListener;
    
    /**
     * Lazily creates the one shared instance. init must run first, because every check method
     * reads the mActivity and listener that init sets.
     */
    public static Maintenance getInstance() {
        if (sInstance == null)
            sInstance = new Maintenance();
        return sInstance;
    }
    
    private Maintenance() {
    }
	
    public void init(final Activity activity, final OnCallBackListener onNetworkCallBackListener) {
    	mActivity = activity;
    	mOnNetworkCallBackListener = onNetworkCallBackListener;
    	
    	S3RestManager.maintenance(activity, new RequestParams(), new SimpleJsonCallback() {
    		@Override
    		public void onSuccess(Context context, JSONObject jsonObject) {
    			// The text is saved before any checking, so banners stay readable even when
    			// maintenance ends the app.
    			PreferencesUtils.putString("MAINTENANCE", jsonObject.toString());
    			checkMaintenance(jsonObject);
    		}
		});
    }
    
    public void checkMaintenance(final JSONObject jsonObject) {
    	
    	JSONObject maintenace 			= JsonUtils.getJSONObject(jsonObject, "maintenance");
		String status 					= JsonUtils.getString(maintenace, "status");
		String title 					= JsonUtils.getString(maintenace, "title");
		String msg 						= JsonUtils.getString(maintenace, "msg");
		
		if(status.equals("true")) {
			
			// The only button finishes the activity, so this path never reaches checkUpdate or the
			// listener.
			WidgetUtils.alertDialog(mActivity, title, msg, false, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mActivity.finish();
				}
			});
		} else {
			checkUpdate(jsonObject);
		}
    }
    
    public void checkUpdate(final JSONObject jsonObject) {
    	
    	JSONObject update 				= JsonUtils.getJSONObject(jsonObject, "update");
		// A non-numeric version string makes parseInt throw NumberFormatException.
		int version 					= Integer.parseInt(JsonUtils.getString(update, "version"));
		String title 					= JsonUtils.getString(update, "title");
		String msg 						= JsonUtils.getString(update, "msg");
		final String url 				= JsonUtils.getString(update, "url");
		String forced 					= JsonUtils.getString(update, "forced");
		
		// With version 12 installed, a remote version of 13 shows the dialog, while a remote
		// version of 12 goes straight to checkInfo.
		if (CommonUtil.getAppVersion(mActivity) < version) {
			
			// For forced "true", no cancel listener is passed. Otherwise declining goes on to
			// checkInfo, as if no update were offered.
			DialogInterface.OnClickListener cancelListener = forced.equals("true") ? null : new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					checkInfo(jsonObject);
				}
			};
			
			WidgetUtils.alertDialog(mActivity, title, msg, false, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming always opens the update url and closes the activity, whether or
					// not the update is forced.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					  intent.setData(Uri.parse(url));
					  mActivity.startActivity(intent);
					  mActivity.finish();
				}
			}, cancelListener);
		} else {
			checkInfo(jsonObject);
		}
    }

	public void checkInfo(final JSONObject jsonObject) {
		JSONObject infoList 			= JsonUtils.getJSONObject(jsonObject, "info_list");
		// The notice is looked up by installed version, e.g. "v12" for version 12. Without one
		// the chain ends at once.
		if (!infoList.has("v" + CommonUtil.getAppVersion(mActivity))) {
			mOnNetworkCallBackListener.onResponse();
			return;
		}
		JSONObject info 				= JsonUtils.getJSONObject(infoList, "v" + CommonUtil.getAppVersion(mActivity));
		int version 					= Integer.parseInt(JsonUtils.getString(info, "version"));
		String title 					= JsonUtils.getString(info, "title");
		String msg 						= JsonUtils.getString(info, "msg");
		final String link 				= JsonUtils.getString(info, "link");
		
		// The stored value starts at 0. After a notice with version 3 is shown, 3 is saved, so
		// that notice reappears only when the server raises it to 4 or more.
		int infoVersion = PreferencesUtils.getInt("INFO_VERSION", 0);
		if (infoVersion < version) { // version업데이트를 의미, 즉 메세지를 한번만 보여준다는 의미
			// The version is saved before the dialog appears, so the notice counts as seen however
			// the dialog ends.
			PreferencesUtils.putInt("INFO_VERSION", version);
			WidgetUtils.alertDialog(mActivity, title, msg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With a link present, the browser opens and the listener is not called on
					// this path.
					if (!TextUtils.isEmpty(link)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(link));
						mActivity.startActivity(intent);
					} else {
						mOnNetworkCallBackListener.onResponse();
					}
				}
			});
		} else {
			mOnNetworkCallBackListener.onResponse();
		}
	}
	
	/**
	 * Static cache, filled once and kept for the whole process; later responses saved by init do
	 * not refill it while it holds entries.
	 */
	private static ArrayList<JSONObject> sBannerList = new ArrayList<JSONObject>();
	public static Banner getBanner() throws JSONException {
		// Filled lazily from the stored response. If there are no banners, the list stays empty
		// and null is returned.
		if (sBannerList.size() == 0) {
			checkBanner();
		}
		if (sBannerList.size() == 0) {
			return null;
		}
		
		Random random = new Random();
		// With weights 2 and 1, the list is [A, A, B], and nextInt(3) lands on A two times in
		// three.
		int pos = random.nextInt(sBannerList.size());
		
		JSONObject jsonObject = sBannerList.get(pos);
		
		Banner banner = new Banner();
		// A missing key throws JSONException to the caller, so every banner needs all six fields.
		banner.company = jsonObject.getString("company");
		banner.title = jsonObject.getString("title");
		banner.type = jsonObject.getString("type");
		banner.weight = jsonObject.getInt("weight");
		banner.imageUrl = jsonObject.getString("imageUrl");
		banner.link = jsonObject.getString("link");
		
		return banner;
	}
	
	// Each banner is added as many times as its weight, so random picks follow the weights
	private static void checkBanner() {
    	String string = PreferencesUtils.getString("MAINTENANCE");
		try {
			// A parse failure or a missing "banners" array is caught below, and any banners added
			// before the failure stay in the list.
			JSONObject jsonObject = new JSONObject(string);
			JSONArray bannerArray = jsonObject.getJSONArray("banners");
			
			for (int i = 0; i < bannerArray.length(); i++) {
				JSONObject tempObject = bannerArray.getJSONObject(i);
				// A weight of 0 or less adds no copies, so that banner is never picked.
				for (int j = 0; j < tempObject.getInt("weight"); j++) {
					sBannerList.add(tempObject);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
