/*
 * Home tab listing web services in three grids: web novels, webtoons and online bookstores. Each
 * grid has its own list and HomeWebAdapter. onCreateView builds the grids, wires the favorites and
 * continue-reading buttons, then calls callFirst; onCallFirst reads the stored JSON app list and
 * refills every list from its own key. A banner ad is loaded with the view and paused and resumed
 * with the fragment.
 */
package com.obroto.booklog.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.obroto.booklog.R;
import com.obroto.booklog.activity.ad.AdManager;
import com.obroto.booklog.activity.base.AbstractHomeFragment;
import com.obroto.booklog.activity.favorite.FavoriteActivity;
import com.obroto.booklog.activity.home.adapter.HomeWebAdapter;
import com.obroto.booklog.activity.web.DetailWebViewFragment;
import com.obroto.booklog.app.ActivityUtils;
import com.obroto.booklog.base.bean.RecentItem;
import com.obroto.booklog.common.util.GAUtils;
import com.valsanex.widget.ExpendedGridView;
import com.obroto.booklog.preferences.AppListPreferences;
import com.obroto.booklog.preferences.RecentPreferencesUtils;
import com.valsanex.widget.WidgetUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeWebFragment extends AbstractHomeFragment{

    private String mResponse;

    /**
     * The adapters hold these same list objects, so the lists are cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<AppInfo> mWebnovelObjects = new ArrayList<AppInfo>();
    private ArrayList<AppInfo> mWebtoonObjects = new ArrayList<AppInfo>();
    private ArrayList<AppInfo> mBookstoreObjects = new ArrayList<AppInfo>();

    private ExpendedGridView mWebnovelGridView;
    private ExpendedGridView mWebtoonGridView;
    private ExpendedGridView mBookstoreGridView;

    private HomeWebAdapter mWebnovelAdapter;
    private HomeWebAdapter mWebtoonAdapter;
    private HomeWebAdapter mBookstoreAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_web, container, false);

        // The grids and adapters must exist before callFirst, because loading notifies the
        // adapters.
        drawGridView(v);

        v.findViewById(R.id.btn_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FavoriteActivity.class);
                ActivityUtils.startActivity(getActivity(), intent);
            }
        });

        v.findViewById(R.id.btn_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, RecentItem> list = RecentPreferencesUtils.getRecentItemList();
                // With no recent items, an alert explains that only recent or favorite works can
                // be continued.
                if(list.size() == 0) {
                    WidgetUtils.alertDialog(mActivity, null, "최근 본 작품이 없습니다.\n\n[최근/찜 목록]에 있는 작품만 이어보기가 가능합니다.", null);
                    return;
                }

                // 가장 마지막에 추가된 항목을 이어본다
                RecentItem item = (RecentItem) list.values().toArray()[list.size()-1];
                // Values of the LinkedHashMap come in insertion order, so with items A, B and C
                // the index size-1 = 2 picks C. If that URL no longer maps to an AppInfo, the
                // click does nothing.
                AppInfo appInfo = AppInfoManager.getInstance(mActivity).getAppInfo(item.getmUrl());
                if(appInfo != null) {
                    ActivityUtils.startDetailWebActivity(mActivity, "", DetailWebViewFragment.class.getName(), item.getmUrl(), appInfo);

                    // Two analytics events are sent only when the detail screen is actually
                    // opened.
                    GAUtils.easyTrack("최근", "클릭", item.getmTitle());
                    GAUtils.easyTrack("최근", "이어보기", item.getmTitle());
                }

            }
        });

        callFirst();

        AdView adView = (AdView) v.findViewById(R.id.adView);
        AdManager.loadAd(adView);

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is non-null here because the view already exists when the fragment resumes.
        AdView adView = (AdView) getView().findViewById(R.id.adView);
        AdManager.resume(adView);
    }

    @Override
    public void onPause() {
        AdView adView = (AdView) getView().findViewById(R.id.adView);
        AdManager.pause(adView);
        super.onPause();
    }

    @Override
    public void onCallFirst() {
        load();
    }


    /**
     * All three grids share one item layout and differ only in their view, list and category name.
     * Expanded mode is turned on for each grid before its adapter is set.
     */
    private void drawGridView(View v) {

        mWebnovelGridView = (ExpendedGridView) v.findViewById(R.id.webnovelGridview);
        mWebnovelGridView.setExpanded(true);
        mWebnovelAdapter = new HomeWebAdapter(getActivity(), this, R.layout.list_item_app, mWebnovelObjects);
        mWebnovelAdapter.setCategoryName("웹소설(web)");
        mWebnovelGridView.setAdapter(mWebnovelAdapter);

        mWebtoonGridView = (ExpendedGridView) v.findViewById(R.id.webtoonGridview);
        mWebtoonGridView.setExpanded(true);
        mWebtoonAdapter = new HomeWebAdapter(getActivity(), this, R.layout.list_item_app, mWebtoonObjects);
        mWebtoonAdapter.setCategoryName("웹툰(web)");
        mWebtoonGridView.setAdapter(mWebtoonAdapter);

        mBookstoreGridView = (ExpendedGridView) v.findViewById(R.id.bookstoreGridview);
        mBookstoreGridView.setExpanded(true);
        mBookstoreAdapter = new HomeWebAdapter(getActivity(), this, R.layout.list_item_app, mBookstoreObjects);
        mBookstoreAdapter.setCategoryName("인터넷 서점(web)");
        mBookstoreGridView.setAdapter(mBookstoreAdapter);
    }


    protected void load() {

        loadPreference();
    }

    private void loadPreference() {
        try {
            // If reading the stored list throws, the error is logged and the grids keep their
            // previous contents.
            addObjects(AppListPreferences.getAppList());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Categories are refreshed one after another in one try block. If getList throws for webtoons,
     * the webtoon list is already cleared but its adapter is not notified, and the bookstore list
     * stays unchanged.
     */
    private void addObjects(JSONObject response) {
        try {
            mWebnovelObjects.clear();
            mWebnovelObjects.addAll(AppInfoManager.getList(getActivity(), response, "web_webnovel_list"));
            mWebnovelAdapter.notifyDataSetChanged();

            mWebtoonObjects.clear();
            mWebtoonObjects.addAll(AppInfoManager.getList(getActivity(), response, "web_webtoon_list"));
            mWebtoonAdapter.notifyDataSetChanged();

            mBookstoreObjects.clear();
            mBookstoreObjects.addAll(AppInfoManager.getList(getActivity(), response, "web_bookstore_list"));
            mBookstoreAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
