/*
 * Builds the settings screen. It shows the installed version name, keeps the cache checkbox in
 * step with SettingPreferencesUtils, and routes every button tap through one click listener. That
 * listener performs the chosen action: app details, store page, a file download link, an email, or
 * clearing caches and cookies. It then records the tap through GAUtils.easyTrack under one
 * category label per button.
 */
package com.obroto.booklog.activity.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obroto.booklog.R;
import com.obroto.booklog.activity.base.AbstractFragment;
import com.obroto.booklog.app.CacheUtils;
import com.obroto.booklog.common.util.GAUtils;
import com.obroto.booklog.common.util.IntentUtil;
import com.obroto.booklog.preferences.SettingPreferencesUtils;
import com.valsanex.widget.WidgetUtils;

public class SettingFragment extends AbstractFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container, false);

		// If the package lookup throws NameNotFoundException, the error is ignored and the
		// TextView keeps the text from the layout.
		TextView version = (TextView)view.findViewById(R.id.textview_version);
		try {
			version.setText(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}

		// All six buttons share mOnClickListener, which branches on the view id.
		view.findViewById(R.id.btn_app_version).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.btn_playstore).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.btn_email_ad).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.btn_clear_cache).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.btn_joara_132).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.btn_joara_old).setOnClickListener(mOnClickListener);
		CheckBox cacheCheckBox = (CheckBox)view.findViewById(R.id.checkbox_booklog_cache);

		// The stored value is applied before the listener is attached, so setting the initial
		// state does not write the preference again or delete any cache.
		cacheCheckBox.setChecked(SettingPreferencesUtils.getBooklogCache());
		cacheCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SettingPreferencesUtils.setBooklogCache(isChecked);
				// Turning the option off also deletes the stored cache at once. Turning it on only
				// saves the flag.
				if (!isChecked) {
					CacheUtils.deleteBooklogCache(0, 0);
				}
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}



	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Stays empty for an id that matches no case, and the event below is still sent with
			// that empty category.
			String category = "";

			switch (v.getId()) {
			case R.id.btn_app_version:
				IntentUtil.viewAppDetail(getActivity(), getActivity().getPackageName());
				category = getString(R.string.preference_menu_version);
				break;
			case R.id.btn_playstore:
				// Requires an app that handles market: links. Without one, startActivity throws
				// ActivityNotFoundException.
				Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
				category = getString(R.string.preference_playstore);
				break;

			case R.id.btn_joara_132:
				IntentUtil.goWeb(getActivity(), "https://files.example/app/com.joara.mobile-1.3.2.apk");
				category = "조아라 신앱(1.3.2) 다운로드";
				break;

			case R.id.btn_joara_old:
				IntentUtil.goWeb(getActivity(), "https://files.example/app/base.Joara.apk");
				category = "조아라 구앱 다운로드";
				break;

			case R.id.btn_email_ad:

				IntentUtil.sendEmail(getActivity(), "developer@app.example", getString(R.string.app_name) + " - " + getString(R.string.preference_ad), "");
				category = getString(R.string.preference_ad);
				break;
			case R.id.checkbox_booklog_cache:

				category = getString(R.string.preference_booklog_cache);
				break;
			// The four clears run in sequence, and the dialog is shown only after all of them have
			// returned.
			case R.id.btn_clear_cache:
				category = getString(R.string.preference_clear_cache);

				CacheUtils.clearCache(0);
				CacheUtils.clearWebViewCache();
				CacheUtils.clearWebViewDatabase();
				CacheUtils.clearCookie();

				WidgetUtils.alertDialog(getActivity(), "", "캐쉬 및 쿠키가 삭제되었습니다.", null);
				break;
			}

			// Sent after the switch for every tap, with no label.
			GAUtils.easyTrack("설정", category, null);

		}
	};


}
