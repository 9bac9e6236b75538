/*
 * Shows a list of RecentItem entries in rows with a thumbnail, site, title and subject. getView
 * fills a new or recycled row and binds a per-position OnSimpleListner. A row tap opens the item's
 * URL in the detail web screen when AppInfoManager knows that URL. The more button opens a popup
 * menu, built by inflatePopupMenu, that can open the URL in a browser or delete the item through
 * RecentPreferencesUtils.removeZzimItem and from this adapter. The menu comes from the same
 * resource used for recent items, with its favorite entry taken out.
 */
package com.obroto.booklog.activity.favorite.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obroto.booklog.R;
import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.home.AppInfoManager;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.app.ActivityUtils;
import com.obroto.booklog.base.bean.RecentItem;
import com.obroto.booklog.common.util.GAUtils;
import com.obroto.booklog.common.util.IntentUtil;
import com.obroto.booklog.preferences.RecentPreferencesUtils;
import com.valsanex.view.PViewHolder;

import java.util.List;

@SuppressLint("NewApi")
public class ZzimAdapter extends ArrayAdapter<RecentItem> {
	private String TAG = this.getClass().getSimpleName();

	private Context mContext;
	private Fragment mFragment;
	private LayoutInflater mInflater;

	private int mResource;
	private List<RecentItem> mObjects;

	private String mCategoryName = "";

	/**
	 * The context must be an Activity, because onClick casts it before starting the detail screen.
	 * The objects list stays inside ArrayAdapter, and delete in the popup removes entries from it.
	 */
	public ZzimAdapter(Context context, Fragment frag, int res, List<RecentItem> objects) {
		super(context, res, objects);
		mContext = context;
		mFragment = frag;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mResource = res;
		mObjects = objects;
	}

	public void setCategoryName(String cname) {
		mCategoryName = cname;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;

		// A recycled convertView still holds the previous item's values, so each text, image and
		// listener is set again below.
		if (convertView == null) {
			view = mInflater.inflate(mResource, parent, false);
		} else {
			view = convertView;
		}

		RecentItem item = getItem(position);

		ImageView thumbnail = (ImageView) PViewHolder.v(view, R.id.thumbnail);
		ImageLoader.getInstance().displayImage(item.getmImage(), thumbnail, defaultDisplayImageOptions);
		PViewHolder.text(view, R.id.txt_site).text(item.getmSite());
		PViewHolder.text(view, R.id.txt_title).text(item.getmTitle());
		PViewHolder.text(view, R.id.txt_subject).text(item.getmSubject());

		// Rebinding a new listener on each call keeps a recycled row tied to its current position
		// instead of the position it first showed.
		OnSimpleListner listner = new OnSimpleListner(position);

		view.setOnClickListener(listner);

		PViewHolder.v(view, R.id.img_moreover).setOnClickListener(listner);

		return view;
	}

	/**
	 * Declared after getView but initialized before the constructor body runs, so it is ready for
	 * the first bind. The loaded image is decoded at a whole-number reduction in RGB_565, using
	 * half the memory of ARGB_8888, and cached in memory and on disk.
	 */
	public DisplayImageOptions defaultDisplayImageOptions = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();

	/**
	 * The captured position is resolved through getItem only when a click happens.
	 */
	public class OnSimpleListner implements View.OnClickListener, View.OnLongClickListener {
		int mPosition;

		public OnSimpleListner(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {
			final RecentItem item = getItem(mPosition);

			// The "more" button opens the popup menu; a click elsewhere opens the item
			if (v.getId() == R.id.img_moreover) {
				inflatePopupMenu(v, mPosition);
				return;
			}


			Log.i(TAG, item.getmUrl());
			// A URL with no AppInfo leaves the tap with only the log line. Unlike the recent list,
			// no tracking event is sent here.
			AppInfo appInfo = AppInfoManager.getInstance(mContext).getAppInfo(item.getmUrl());

			if (appInfo != null) {
				ActivityUtils.startDetailWebActivity((Activity)mContext, "", DetailWebViewFragment.class.getName(), item.getmUrl(), appInfo);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			// Returning true marks the long press as handled, so it does not also trigger onClick.
			inflatePopupMenu(v, mPosition);
			return true;
		}
	}

	@SuppressLint("InflateParams")
	private void inflatePopupMenu(final View view, final int position) {
		final RecentItem recentItem = getItem(position);

		PopupMenu popup = new PopupMenu(view.getContext(), view);
		MenuInflater inflater = popup.getMenuInflater();
		Menu menu = popup.getMenu();

		inflater.inflate(R.menu.popup_recent_list, menu);

		// The shared menu resource includes an entry for adding to this list. It is removed here
		// because these items are already in it.
		menu.removeItem(R.id.item_favorite);

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.item_browser:
					GAUtils.easyTrack("찜", "브라우저 클릭", recentItem.getmTitle());
					IntentUtil.goWeb(mContext, recentItem.getmUrl());
					return true;
				// Deletion goes to removeZzimItem rather than removeRecentItem, so only this
				// list's stored entry is affected.
				case R.id.item_delete:
					GAUtils.easyTrack("찜", "삭제", recentItem.getmTitle());
					RecentPreferencesUtils.removeZzimItem(recentItem);

					// remove updates the adapter's backing list, and the row is gone once the list
					// redraws.
					remove(recentItem);
					notifyDataSetChanged();
					return true;
				// Consumes the id without any action.
				case R.id.item_favorite:
					return true;
				}
				// Unknown menu ids return false and pass to default handling.
				return false;
			}
		});
		popup.show();
	}
}
