/*
 * Binds each AppInfo in a list to a row with a label and an icon button, and turns taps into app
 * actions. getView attaches a new OnSimpleListner holding the row's position to both the icon and
 * the row. Tapping the icon launches the package if it is installed, or opens its store page if
 * not. Tapping the row or long-pressing the icon goes through inflatePopupMenu instead. Every
 * action records the selection with the fragment or logs an event under mCategoryName, so
 * setCategoryName should run before rows are used.
 */
package com.obroto.booklog.activity.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obroto.booklog.R;
import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.home.HomeAppFragment;
import com.obroto.booklog.activity.home.HomeNaverCafeFragment;
import com.obroto.booklog.app.ActivityUtils;
import com.obroto.booklog.common.util.GAUtils;
import com.obroto.booklog.common.util.IntentUtil;
import com.valsanex.view.PViewHolder;
import com.obroto.booklog.common.widgets.SAutoBgButton;

import java.util.List;

/**
 * App Adapter
 * 홈 화면의 앱 항목을 표시하고, 클릭 시 앱 실행 또는 팝업메뉴를 띄운다.
 */

public class HomeAppAdapter extends ArrayAdapter<AppInfo> {
	
	private LayoutInflater mInflater;
	private int mResource;
	private List<AppInfo> mObjects;
	private HomeAppFragment mFragment;
	private Context mContext;
	/**
	 * Category label sent with every tracking event; it stays empty until setCategoryName is
	 * called.
	 */
	private String mCategoryName = "";
	
	public HomeAppAdapter(Context context, HomeAppFragment fragment, int resource,
	            List<AppInfo> objects) {
		super(context, resource, objects);
		mContext = context;
		mFragment = fragment;
		mInflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		mResource = resource;
		mObjects = objects;
	}
	
	public void setCategoryName(String name){
		mCategoryName = name;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
    	// Rows are recycled, so a non-null convertView still has its old label, icon and
    	// listeners, and each of them is overwritten below.
    	if (convertView == null) {
    		convertView = mInflater.inflate(mResource, parent, false);
    	}
    	final AppInfo info = getItem(position);
    	PViewHolder.text(convertView, R.id.txt_app_name).text(info.mLabel);
    	SAutoBgButton btnIco = PViewHolder.v(convertView, R.id.btn_ico);
		// An item without an icon shows the add-button drawable instead, and it also gets no popup
		// menu, because inflatePopupMenu returns early on a null icon.
		if(info.mIcon != null)
			btnIco.setBackground(info.mIcon);
		else
			btnIco.setBackgroundResource(R.drawable.ic_menu_btn_add);
		
		// Each bind creates a new listener carrying the current position, so a recycled row never
		// acts on the item it showed before.
		OnSimpleListner listner = new OnSimpleListner(position);
		btnIco.setOnClickListener(listner);
		btnIco.setOnLongClickListener(listner);
		convertView.setOnClickListener(listner);
		
		return convertView;
    }

    /**
     * 지정한 View를 기준으로 포지션에 해당하는 PopupMemu를 표시.
     */
	private void inflatePopupMenu(View v, int position){
		final AppInfo appInfo = getItem(position);
		// The fragment receives the item before the null-icon check, so even a tap that shows no
		// menu changes the selection.
		mFragment.setSelectedAppInfo(appInfo);
		
			if(appInfo.mIcon == null){
				return;
			}
		
			PopupMenu popup = new PopupMenu(v.getContext(), v);
	        MenuInflater inflater = popup.getMenuInflater();
	        Menu menu = popup.getMenu();
	        
	        inflater.inflate(R.menu.popup_app_list, menu);
			
			// The board entry is dropped when the board URL is an empty string; the other entries
			// are kept.
			if(appInfo.mBoardUrl.equals(""))
				menu.removeItem(R.id.app_board);
	        
	        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch(item.getItemId()){
						case R.id.app_launch:
							launchApp(appInfo);
							break;
						case R.id.app_info:
							GAUtils.easyTrack(mCategoryName,"앱 정보",appInfo.mLabel);
							IntentUtil.viewAppDetail(mContext, appInfo.mPackageName);
							break;
						case R.id.app_playstore:
							GAUtils.easyTrack(mCategoryName,"Play Store",appInfo.mLabel);
							IntentUtil.goPlaystore(mFragment, appInfo.mPackageName);
							break;
						case R.id.app_uninstall:
							GAUtils.easyTrack(mCategoryName,"앱 삭제",appInfo.mLabel);
							IntentUtil.uninstallApp(mFragment, appInfo.mPackageName);
							break;
						case R.id.app_board:
							GAUtils.easyTrack(mCategoryName,"게시판",appInfo.mLabel);
							// The cast requires the adapter's context to be an Activity.
							ActivityUtils.startDefaultWebActivity((Activity)mContext, "", HomeNaverCafeFragment.class.getName(), appInfo.mBoardUrl, appInfo);
							break;
						default:
							// Unknown ids return false so the event is left unhandled; every
							// handled entry breaks out to return true.
							return false;
					}
					return true;
				}
	        });
	        
	        popup.show();
	                
		
	}
	
	private void launchApp(final AppInfo info){
		GAUtils.easyTrack(mCategoryName,"앱",info.mLabel);
		IntentUtil.launchApp(mFragment, info.mPackageName);
	}
	

	public class OnSimpleListner implements View.OnClickListener, View.OnLongClickListener{
		int mPosition;
	    public OnSimpleListner(int position) {
	        super();
	        mPosition = position;
	    }
		@Override
		public void onClick(View v) {
			// Only the icon button acts directly; the row shares this listener and falls through
			// to the popup branch.
			if(v.getId() == R.id.btn_ico){
				final AppInfo info = getItem(mPosition);
				// Example: an installed package is launched and logged as an app tap, while an
				// uninstalled one is stored as the selection and its store page is opened.
				if(IntentUtil.existApp(mFragment, info.mPackageName)) 
					launchApp(info);
				else{
					mFragment.setSelectedAppInfo(info);
					GAUtils.easyTrack(mCategoryName,"Play Store",info.mLabel);
					IntentUtil.goPlaystore(mFragment, info.mPackageName);
				}
			}else{
				inflatePopupMenu(v, mPosition);
			}
		}
		/**
		 * 사용자에 의해 아이콘이 오래 눌려졌을 경우 수행.
		 */
		@Override
		public boolean onLongClick(View v) {
			inflatePopupMenu(v, mPosition);
			// Returning true consumes the long press, so the icon's click handler does not also
			// fire.
			return true;
		}
		
	}
	
}
