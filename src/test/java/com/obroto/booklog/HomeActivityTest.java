package com.obroto.booklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.PopupMenu;

import com.obroto.booklog.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void startsWithActionBarMenuAndTwoTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertNotNull(activity.getSupportActionBar());
        PopupMenu popup = new PopupMenu(activity, null);
        activity.onCreateOptionsMenu(popup.getMenu());
        assertNotNull(popup.getMenu().findItem(R.id.action_search));
        assertNotNull(popup.getMenu().findItem(R.id.action_setting));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("앱", pager.getAdapter().getPageTitle(0));
        assertEquals("웹", pager.getAdapter().getPageTitle(1));
    }
}
