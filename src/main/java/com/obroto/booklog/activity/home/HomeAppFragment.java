/*
 * Shows the installed-app side of the home screen: four grids for web novels, webtoons, ebooks and
 * bookstores, each with a HomeAppAdapter over its own list, plus an ad banner pager. load refills
 * those lists from the app arrays of the stored JSON; it runs through callFirst when the view is
 * built, in onCallFirst, and in onResume after the app last passed to setSelectedAppInfo shows up
 * in the package event recorded by ApplicationBroadcastReceiver. The banner adapter is resumed and
 * paused with the fragment, which starts and stops its AdView and any auto-paging.
 */
package com.obroto.booklog.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.BlViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.obroto.booklog.R;
import com.obroto.booklog.activity.ad.AdManager;
import com.obroto.booklog.activity.base.AbstractHomeFragment;
import com.obroto.booklog.activity.home.adapter.HomeAppAdapter;
import com.obroto.booklog.common.util.GAUtils;
import com.valsanex.widget.ExpendedGridView;
import com.obroto.booklog.preferences.AppListPreferences;
import com.obroto.booklog.receivers.ApplicationBroadcastReceiver;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAppFragment extends AbstractHomeFragment {

    private ExpendedGridView mWebnovelGridView;
    private HomeAppAdapter mWebnovelAdapter;
    /**
     * The adapter is built over this list, and addObjects clears and refills it in place and then
     * notifies the adapter; the field is never reassigned. The same holds for the three lists
     * below.
     */
    private ArrayList<AppInfo> mWebnovelObjects = new ArrayList<AppInfo>();

    private ExpendedGridView mWebtoonGridView;
    private HomeAppAdapter mWebtoonAdapter;
    private ArrayList<AppInfo> mWebtoonObjects = new ArrayList<AppInfo>();

    private ExpendedGridView mEbookGridView;
    private HomeAppAdapter mEbookAdapter;
    private ArrayList<AppInfo> mEbookObjects = new ArrayList<AppInfo>();

    private ExpendedGridView mBookstoreGridView;
    private HomeAppAdapter mBookstoreAdapter;
    private ArrayList<AppInfo> mBookstoreObjects = new ArrayList<AppInfo>();

    /**
     * Set through setSelectedAppInfo and cleared in onResume once the receiver's recorded package
     * matches it.
     */
    private AppInfo mSelectedAppInfo;

    private BannerPagerAdapter mBannerPagerAdapter;
    private BlViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_app, container, false);

        drawGridView(view);

        // Runs after drawGridView because load notifies the four adapters, which must exist by
        // then.
        callFirst();

        // 광고 배너
        mPager = (BlViewPager) view.findViewById(R.id.pager_banner);
        mBannerPagerAdapter = new BannerPagerAdapter(getActivity());
        mPager.setAdapter(mBannerPagerAdapter);
        mPager.addOnPageChangeListener(mBannerPagerAdapter);
        // Item 0 and the last item are the wrap-around edges handled in onPageScrollStateChanged,
        // so paging begins at item 1; with a single banner view ViewPager clamps this to item 0.
        mPager.setCurrentItem(1);

        return view;
    }

    /*********************************************
     * HandleOnActivityResult
     **********************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        mBannerPagerAdapter.resume();

        // 설치 이벤트 받아오기
        if (mSelectedAppInfo != null && mSelectedAppInfo.mPackageName.equals(ApplicationBroadcastReceiver.sPackageName)) {
            // An added-package action for the last selected app is tracked as an install; any
            // other action recorded for that package skips tracking but still reloads below.
            if (Intent.ACTION_PACKAGE_ADDED.equals(ApplicationBroadcastReceiver.sAction)) {
                GAUtils.easyTrack("앱 설치", mSelectedAppInfo.mLabel, null);
            }
            // Clearing the selection means this block runs once per reported event, since the next
            // resume fails the null check.
            mSelectedAppInfo = null;
            ApplicationBroadcastReceiver.sPackageName = "";

            // App 변경된 이벤트로 app list 다시 로드
            load();
        }
    }

    @Override
    public void onPause() {
        mBannerPagerAdapter.pause();
        super.onPause();
    }

    @Override
    public void onCallFirst() {
        load();
    }

    private void drawGridView(View view) {
        // webnovel
        mWebnovelGridView = (ExpendedGridView) view.findViewById(R.id.webnovelGridview);
        // The four grids are set up alike; each list stays empty until load fills it.
        mWebnovelGridView.setExpanded(true);
        mWebnovelAdapter = new HomeAppAdapter(getActivity(), this, R.layout.list_item_app, mWebnovelObjects);
        mWebnovelAdapter.setCategoryName("웹소설(app)");
        mWebnovelGridView.setAdapter(mWebnovelAdapter);

        // webtoon
        mWebtoonGridView = (ExpendedGridView) view.findViewById(R.id.webtoonGridview);
        mWebtoonGridView.setExpanded(true);
        mWebtoonAdapter = new HomeAppAdapter(getActivity(), this, R.layout.list_item_app, mWebtoonObjects);
        mWebtoonAdapter.setCategoryName("웹툰(app)");
        mWebtoonGridView.setAdapter(mWebtoonAdapter);

        //ebook
        mEbookGridView = (ExpendedGridView) view.findViewById(R.id.ebookGridview);
        mEbookGridView.setExpanded(true);
        mEbookAdapter = new HomeAppAdapter(getActivity(), this, R.layout.list_item_app, mEbookObjects);
        mEbookAdapter.setCategoryName("eBook(app)");
        mEbookGridView.setAdapter(mEbookAdapter);

        //bookstore
        mBookstoreGridView = (ExpendedGridView) view.findViewById(R.id.bookstoreGridview);
        mBookstoreGridView.setExpanded(true);
        mBookstoreAdapter = new HomeAppAdapter(getActivity(), this, R.layout.list_item_app, mBookstoreObjects);
        mBookstoreAdapter.setCategoryName("인터넷 서점(app)");
        mBookstoreGridView.setAdapter(mBookstoreAdapter);

    }

    /**********************************************
     *  데이터 관련
     **********************************************/

    /**
     * @desc 앱 list load
     */
    protected void load() {
        loadPreference();
    }

    /**
     * @desc preference 에 있는 앱 list 얻기
     */
    private void loadPreference() {
        try {
            // If the stored list can't be parsed, the exception is printed and all four grids keep
            // what they showed.
            addObjects(AppListPreferences.getAppList());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSelectedAppInfo(AppInfo appInfo) {
        mSelectedAppInfo = appInfo;
    }

    /**
     * @desc appinfo json object 에서 appinfo array 얻기
     */
    private void addObjects(JSONObject jsonObject) {
        String key = "";

        // Arrays are read in order and a JSONException stops the rest: if app_ebook_list is
        // missing, the web novel and webtoon lists are refilled, the ebook list has just been
        // cleared, and the bookstore list keeps its old entries.
        try {
            key = "app_webnovel_list";
            mWebnovelObjects.clear();
            // getActivity() is an Activity, so the overload that reads one named array is used
            // here.
            mWebnovelObjects.addAll(AppInfoManager.getList(getActivity(), jsonObject, key));
            mWebnovelAdapter.notifyDataSetChanged();

            key = "app_webtoon_list";
            mWebtoonObjects.clear();
            mWebtoonObjects.addAll(AppInfoManager.getList(getActivity(), jsonObject, key));
            mWebtoonAdapter.notifyDataSetChanged();

            key = "app_ebook_list";
            mEbookObjects.clear();
            mEbookObjects.addAll(AppInfoManager.getList(getActivity(), jsonObject, key));
            mEbookAdapter.notifyDataSetChanged();

            key = "app_bookstore_list";
            mBookstoreObjects.clear();
            mBookstoreObjects.addAll(AppInfoManager.getList(getActivity(), jsonObject, key));
            mBookstoreAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * About banner
     */

    private class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        /**
         * Pages in display order; the constructor adds only the ad layout, so getCount is 1 and
         * the size checks below skip auto-paging and wrap-around.
         */
        private ArrayList<View> mViews = new ArrayList<View>();
        private Handler mHandler = new Handler();
        private Runnable mRunnable;
        private LayoutInflater mInflater;

        /**
         * Set by any touch on a banner page; the next auto-advance then skips one step and clears
         * it.
         */
        private boolean mTouchedBanner;
        private AdView mAdView;
        public BannerPagerAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mInflater.inflate(R.layout.banner_cauly, null);
            View layout = mInflater.inflate(R.layout.banner_admob, null);
            mAdView = (AdView) layout.findViewById(R.id.adView);
            // The ad request starts as soon as the adapter is built, before the pager shows it.
            AdManager.loadAd(mAdView);

            mInflater.inflate(R.layout.banner_booklog, null);
            mInflater.inflate(R.layout.banner_booklog, null).setVisibility(View.GONE);
            mInflater.inflate(R.layout.banner_booklog, null);

            mViews.add(layout);// 처음이 admob
        }

        public void resume() {
            mAdView.resume();

            // A single page has nothing to rotate, so only the AdView is resumed.
            if (mViews.size() == 1) return;

            startPageing();
        }

        public void pause() {
            mAdView.pause();
            if (mViews.size() == 1) return;

            mHandler.removeCallbacks(mRunnable);
        }

        public void startPageing() {
            // Page index 3 stays up 3 s and any other page 7 s, counted from when this runnable is
            // posted.
            int millis = mPager.getCurrentItem() == 3 ? 3000 : 7000;

            // Each run schedules the next by calling startPageing again, so mRunnable always holds
            // the pending runnable, which is what pause removes.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!mTouchedBanner) {
                        // Advances one page with animation; when that reaches the last page,
                        // onPageScrollStateChanged jumps back to item 1.
                        mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
                    }
                    mTouchedBanner = false;

                    startPageing();
                }
            };

            mHandler.postDelayed(mRunnable, millis);
        }


        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = mViews.get(position);
            // Returning false leaves the touch unconsumed, so the pager and the view still get it;
            // the flag only delays the next auto-advance.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mTouchedBanner = true;
                    return false;
                }
            });

            ((ViewPager) container).addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            if (mViews.size() == 1) return;
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Wrap-around with 5 views: settling on index 4 jumps to 1 and settling on 0 jumps
                // to 3, both without animation.
                if (mPager.getCurrentItem() == mViews.size() - 1) {  // 마지막 페이지
                    mPager.setCurrentItem(1, false);
                } else if (mPager.getCurrentItem() == 0) { // 이전 페이지
                    mPager.setCurrentItem(mViews.size() - 2, false);
                }
            }
        }
    }

}
