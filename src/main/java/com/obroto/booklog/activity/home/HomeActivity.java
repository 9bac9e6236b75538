/*
 * Hosts the home screen: a pager with an app tab and a web tab, linked to a sliding tab strip,
 * plus search and settings menu actions. TabsAdapter both builds the pages and listens for page
 * changes; when a swipe settles it calls callFirst on the current page at once and on its
 * neighbours 300 ms later, then hides the keyboard. Back presses may be consumed by the current
 * page first, and destroying the activity trims the cache.
 */
package com.obroto.booklog.activity.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.astuetz.PagerSlidingTabStrip;
import com.obroto.booklog.R;
import com.obroto.booklog.activity.base.BaseHomeActivity;
import com.obroto.booklog.activity.base.BaseTabInterface;
import com.obroto.booklog.activity.fragment.SettingFragment;
import com.obroto.booklog.app.ActivityUtils;
import com.obroto.booklog.app.CacheUtils;
import com.obroto.booklog.common.util.LogUtils;
import com.valsanex.utils.KeyboardUtils;
import com.valsanex.widget.WidgetUtils;

import java.util.ArrayList;

public class HomeActivity extends BaseHomeActivity {

    private ViewPager mViewPager;
    private TabsAdapter mTabsAdapter;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored launch is replaced by a fresh one: this instance finishes and starts a new
        // HomeActivity without saved state, and the return skips the layout setup, which then runs
        // only in the new instance.
        if (savedInstanceState != null) {
            finish();
            startActivity(new Intent(this, HomeActivity.class));
            return;
        }

        setContentView(R.layout.activity_home);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        // A limit of 4 is more than the two pages, so both fragments stay attached;
        // findFragmentByPosition relies on that when it fetches the neighbour page.
        mViewPager.setOffscreenPageLimit(4);
        mTabsAdapter = new TabsAdapter(this);
        mViewPager.setAdapter(mTabsAdapter);
        mViewPager.setOnPageChangeListener(mTabsAdapter);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setTextColorResource(android.R.color.white);
        tabs.setViewPager(mViewPager);
        // setViewPager makes the strip the pager's page listener, so the adapter is registered
        // again here and receives page events forwarded by the strip.
        tabs.setOnPageChangeListener(mTabsAdapter);
    }




    public class TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        final class TabInfo {
            private final String tag;
            private final Class<?> clazz;
            private Fragment fragment;
            private final Bundle args;

            TabInfo(String _tag, Class<?> _class, Bundle _args) {
                tag = _tag;
                clazz = _class;
                args = _args;
            }
        }

        private final Context mContext;
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

        public TabsAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            mContext = activity;

            // The tag is also the page title shown in the strip; null args give the fragments no
            // arguments.
            mTabs.add(new TabInfo("앱", HomeAppFragment.class, null));
            mTabs.add(new TabInfo("웹", HomeWebFragment.class, null));
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // FragmentPagerAdapter calls getItem only when no fragment for this position is
            // attached yet, so a new instance is made just then.
            info.fragment = Fragment.instantiate(mContext, info.clazz.getName(), info.args);
            return info.fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).tag;
        }

        /**
         * Last position passed to onPageSelected, read when scrolling settles; 0 matches the page
         * shown first.
         */
        int targetPage = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onPageSelected(int position) {
            targetPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Only the settled state does work, so the refresh runs once per swipe or tab tap
            // instead of on every drag step.
            if (state != ViewPager.SCROLL_STATE_IDLE) return;

            // refresh the selected tab now, its neighbours after a short delay
            ((BaseTabInterface) findFragmentByPosition(targetPage)).callFirst();
            // With two pages: landing on page 1 schedules page 0 only, since page 1 is also the
            // last; landing on page 0 schedules page 1 only.
            if (targetPage != 0) {
                LogUtils.d(TAG, "onPageScrollStateChanged Prev : " + (targetPage-1));
                // The fragment is fetched now and held in a final local, and the Handler runs
                // callFirst on it 300 ms later on this thread's looper.
                final BaseTabInterface baseTabInterface = (BaseTabInterface)findFragmentByPosition(targetPage-1);
                LogUtils.d(TAG, "onPageScrollStateChanged Prev : " + baseTabInterface);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        baseTabInterface.callFirst();
                    }
                }, 300);
            }
            if (targetPage != mTabs.size()-1) {
                LogUtils.d(TAG, "onPageScrollStateChanged Next : " + (targetPage+1));
                final BaseTabInterface baseTabInterface = (BaseTabInterface) findFragmentByPosition(targetPage + 1);
                LogUtils.d(TAG, "onPageScrollStateChanged Next : " + baseTabInterface);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        baseTabInterface.callFirst();
                    }
                }, 300);
            }

            KeyboardUtils.showKeyboard(getWindow().getDecorView(), false);
        }

        public Fragment findFragmentByPosition(int position) {
            // Builds the same tag FragmentPagerAdapter gives its fragments, the pager's view id
            // plus the item id, which defaults to the position; returns null when no fragment with
            // that tag is attached.
            return getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + this.getItemId(position));
        }
    }

    /**
     * Actionbar's action menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_activity_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * handle click in action menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // Search only shows a notice dialog; its button listener does nothing.
                WidgetUtils.alertDialog(this, "", "검색기능을 개발중입니다~ ^^",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                return true;
            case R.id.action_setting:
                ActivityUtils.startDefaultActivity(this, "설정", SettingFragment.class.getName(), null);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving only the default state is enough here, since any non-null bundle makes onCreate
        // restart the activity.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        Fragment nowFragment = mTabsAdapter.findFragmentByPosition(mViewPager.getCurrentItem());
        // Only this fragment type is asked; true from its onBackPressed means it handled the press
        // and the activity stays open.
        if (HomeNaverCafeFragment.class.isInstance(nowFragment)) {
            if (((HomeNaverCafeFragment) nowFragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        CacheUtils.deleteBooklogCache(2, 2);
        super.onDestroy();
    }
}
