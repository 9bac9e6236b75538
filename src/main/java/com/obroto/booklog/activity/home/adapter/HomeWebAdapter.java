/*
 * Binds web entries to rows whose icons are fetched by URL with Universal Image Loader, and routes
 * taps to the browser, an in-app web view or an activity. Tapping the icon reaches openDefault
 * through openWebViewAdaptor. Tapping the row or long-pressing the icon reaches inflatePopupMenu.
 * For bookstore entries that method also just calls openDefault; otherwise it builds a menu from
 * the item's non-empty URLs. Every action logs an event under mCategoryName first, and the
 * web-view paths cast the context to an Activity, so the adapter needs an Activity context.
 */
package com.obroto.booklog.activity.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obroto.booklog.R;
import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.web.BasicWebViewFragment;
import com.obroto.booklog.app.ActivityUtils;
import com.obroto.booklog.common.util.GAUtils;
import com.obroto.booklog.common.util.IntentUtil;
import com.valsanex.view.PViewHolder;
import com.obroto.booklog.common.widgets.SAutoBgButton;

import java.util.List;

/**
 * Web Adapter
 * 서브카테고리 항목중 웹항목 어댑터이다.
 */

public class HomeWebAdapter extends ArrayAdapter<AppInfo> {
	
	private LayoutInflater mInflater;
	private int mResource;
	private List<AppInfo> mObjects;
	private Fragment mFragment;
	private Context mContext;
	private int mDelay = 50;//ms
	/**
	 * Category label attached to every tracking event; it stays empty until setCategoryName is
	 * called.
	 */
	private String mCategoryName = "";
	
	public HomeWebAdapter(Context context,Fragment fragment, int resource,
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
    	if (convertView == null) {
    		convertView = mInflater.inflate(mResource, parent, false);
    	}
    	final AppInfo info = getItem(position);
    	PViewHolder.text(convertView, R.id.txt_app_name).text(info.mLabel);
    	final SAutoBgButton btnIco = PViewHolder.v(convertView, R.id.btn_ico);
    	// The icon loads asynchronously. A recycled row first gets the layout's placeholder back,
    	// and a load only paints the row that still shows its item.
    	btnIco.setBackgroundResource(R.drawable.ic_menu_btn_add);
    	// The tag records which URL this button currently expects, and the completion callback
    	// below compares against it.
    	btnIco.setTag(info.mWebIcon);
    	// loadImage is given no target view, so the bitmap is applied by hand in
    	// onLoadingComplete.
    	ImageLoader.getInstance().loadImage(info.mWebIcon, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			
			// A failed or cancelled load leaves the placeholder set above in place.
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Example: a row shows item A and starts loading A's icon, then is recycled for
				// item B, so its tag becomes B's URL. When A's load completes, imageUri no longer
				// equals the tag and the bitmap is dropped.
				if (imageUri.equals(btnIco.getTag()))
					btnIco.setBackground(new BitmapDrawable(mContext.getResources(), loadedImage));
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});
		
		// Each bind creates a new listener carrying the current position, so a recycled row acts
		// on the item it now shows.
		OnSimpleListner listner = new OnSimpleListner(position);
		btnIco.setOnClickListener(listner);
		btnIco.setOnLongClickListener(listner);
		convertView.setOnClickListener(listner);
		
		return convertView;
    }
    
    /**
     * Icon taps enter here, and the call passes straight to openDefault.
     */
    private void openWebViewAdaptor(int position){
    	openDefault(position);
    }
    // 서점 항목은 외부 브라우저, 패키지명이 없으면 웹뷰, 있으면 해당 클래스의 액티비티를 연다.
	private void openDefault(int position){
		// The event is logged before the branch, so every route below is counted, including a
		// failed class lookup.
		final AppInfo info = getItem(position);
		GAUtils.easyTrack(mCategoryName,"웹",info.mLabel);
		if(info.mType.equals("bookstore")){
			IntentUtil.goWeb(mContext, info.mWebUrl);
		}else if(info.mPackageName.equals("")){
			// One particular label goes to the external browser even though it has no package
			// name; every other package-less item opens in the in-app web view.
			if(info.mLabel.equals("네이버 웹툰"))
				IntentUtil.goWeb(mContext, info.mWebUrl);
			else
				openDefaultWebView(info.mWebUrl, info);
		}else{
			try {
				// Here mPackageName is read as a fully qualified class name, and an activity of
				// that class is started from this context.
				Intent intent = new Intent(mContext, Class.forName(info.mPackageName));
				mContext.startActivity(intent);
			} catch (ClassNotFoundException e) {
				// A missing class only prints the stack trace; nothing opens and the user sees no
				// message.
				e.printStackTrace();
			}
    	}
	}
	
	private void openDefaultWebView(String url, AppInfo info){
		// Needs the adapter's context to be an Activity; the item is passed to the web activity
		// together with the URL.
		ActivityUtils.startDefaultWebActivity((Activity)mContext, "", BasicWebViewFragment.class.getName(), url, info);
	}
	
	public class OnSimpleListner implements View.OnClickListener, View.OnLongClickListener{
		private int mPosition;
		
	    public OnSimpleListner(int position) {
	        super();
	        mPosition = position;
	    }
	    
		@Override
		public void onClick(View v) {
			// Only the icon opens the entry directly; the row shares this listener and shows the
			// popup instead.
			if(v.getId() == R.id.btn_ico){
				openWebViewAdaptor(mPosition);
			}
			else{
				inflatePopupMenu(v, mPosition);
			}
		}
		/**
		 * 사용자에 의해 아이콘이 오래 눌려졌을 경우 수행.
		 */
		@Override
		public boolean onLongClick(View v) {
			inflatePopupMenu(v, mPosition);
			// Returning true consumes the long press, so the icon's click does not also fire.
			return true;
		}
		
	}
	
	
	/**
	 * 지정한 View를 기준으로 포지션에 해당하는 PopupMemu를 표시.
	 */
		private void inflatePopupMenu(View v, int position){
	    	
			final AppInfo appInfo = getItem(position);
			// Bookstore entries never get a menu: a long press or a row tap opens them exactly as
			// an icon tap does, in the external browser.
			if(appInfo.mType.equals("bookstore")){
				openDefault(position);
				return;
			}
					
	        PopupMenu popup = new PopupMenu(v.getContext(), v);
	        MenuInflater inflater = popup.getMenuInflater();
	        Menu menu = popup.getMenu();
	        
	        inflater.inflate(R.menu.popup_web_list, menu);
			
			// Each optional entry is removed when its URL is an empty string. For example, an item
			// with only mWebUrl set keeps the browser entry and loses the my-page, present and
			// board entries.
			if(appInfo.mWebUrl.equals(""))
				menu.removeItem(R.id.app_browser);
			
			if(appInfo.mMypageUrl.equals(""))
				menu.removeItem(R.id.app_mypage);
			
			if(appInfo.mPresentUrl.equals(""))
				menu.removeItem(R.id.app_present);
			
			if(appInfo.mBoardUrl.equals(""))
				menu.removeItem(R.id.app_board);
	        
	        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch(item.getItemId()){
						case R.id.app_browser://브라우저
							GAUtils.easyTrack(mCategoryName,"브라우저로 보기",appInfo.mLabel);
							IntentUtil.goWeb(mContext, appInfo.mWebUrl);
							break;
						case R.id.app_mypage://마이페이지
							GAUtils.easyTrack(mCategoryName,"마이페이지",appInfo.mLabel);
							openDefaultWebView(appInfo.mMypageUrl, appInfo);
							break;
						case R.id.app_present://출석체크
							GAUtils.easyTrack(mCategoryName,"출석체크",appInfo.mLabel);
							openDefaultWebView(appInfo.mPresentUrl, appInfo);
							break;
						case R.id.app_board://게시판
							GAUtils.easyTrack(mCategoryName,"게시판",appInfo.mLabel);
							openDefaultWebView(appInfo.mBoardUrl, appInfo);
							break;
						// The launch entry is never removed here. It opens mWebUrl in the in-app
						// web view, while the browser entry opens the same URL externally.
						case R.id.app_launch:
							GAUtils.easyTrack(mCategoryName,"웹",appInfo.mLabel);
							openDefaultWebView(appInfo.mWebUrl, appInfo);
							break;
						default:
							// Unhandled ids return false, leaving the event to other handlers.
							return false;
					}
					return true;
				}
	        });
	        
	        popup.show();
	        
	    }
			
}
