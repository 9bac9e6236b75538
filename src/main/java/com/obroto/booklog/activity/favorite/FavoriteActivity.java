/*
 * Fills two lists once, when the screen is created: stored recent items in the upper list and
 * stored zzim items in the lower, both with the same row layout.
 */
package com.obroto.booklog.activity.favorite;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.obroto.booklog.R;
import com.obroto.booklog.activity.favorite.adapter.FavoriteAdapter;
import com.obroto.booklog.activity.favorite.adapter.ZzimAdapter;
import com.obroto.booklog.base.bean.RecentItem;
import com.obroto.booklog.preferences.RecentPreferencesUtils;

import java.util.ArrayList;

/**
 * The recent list above the zzim list.
 */
public class FavoriteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        ListView recentList = (ListView) findViewById(R.id.list_recent);
        // The stored map's values are copied into a new list, so rows appear in the map's
        // iteration order.
        recentList.setAdapter(new FavoriteAdapter(this, null, R.layout.list_item_recent,
                new ArrayList<RecentItem>(RecentPreferencesUtils.getRecentItemList().values())));

        ListView zzimList = (ListView) findViewById(R.id.list_zzim);
        // Uses the recent row layout as well; only the adapter class differs from the list above.
        zzimList.setAdapter(new ZzimAdapter(this, null, R.layout.list_item_recent,
                new ArrayList<RecentItem>(RecentPreferencesUtils.getZzimItemList().values())));
    }
}
