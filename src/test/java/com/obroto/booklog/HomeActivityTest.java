/*
 * Robolectric tests of the home activity's start: its action bar, options menu and two pager tabs,
 * then the start chain that shows a one-time notice and fills the grids from the stub server's app
 * list. A fresh StubServer is created before each test and stopped after it, so each test starts
 * from its own server. Server-driven results arrive asynchronously, so the assertions wait through
 * StubServer.waitFor before reading dialogs or grid counts.
 */
package com.obroto.booklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obroto.booklog.activity.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private StubServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new StubServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * Reads the adapter size of one grid inside a pager page, where index 0 is the app tab and
     * index 1 the web tab.
     */
    private static int count(HomeActivity activity, int gridId, int page) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        GridView grid = (GridView) pager.getChildAt(page).findViewById(gridId);
        return grid.getAdapter().getCount();
    }

    @Test
    public void startsWithActionBarMenuAndTwoTabs() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertNotNull(activity.getSupportActionBar());
        // A PopupMenu with no anchor supplies a real Menu for onCreateOptionsMenu to inflate into.
        PopupMenu popup = new PopupMenu(activity, null);
        activity.onCreateOptionsMenu(popup.getMenu());
        assertNotNull(popup.getMenu().findItem(R.id.action_search));
        assertNotNull(popup.getMenu().findItem(R.id.action_setting));

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("앱", pager.getAdapter().getPageTitle(0));
        assertEquals("웹", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void startChainShowsNoticeOnceThenFillsTabsFromServer() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // The notice appears only after the start chain runs, so the test polls for the dialog
        // instead of reading it right away.
        assertTrue(StubServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("최근/찜 목록과 이어보기가 추가되었습니다.",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // Confirming the notice lets the chain go on to fill the grids from the server's list.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The app tab ends with 2 entries in each of its three grids and the web tab with 9
        // webtoon entries, all taken from the served list.
        assertTrue(StubServer.waitFor(() -> count(activity, R.id.webnovelGridview, 0) == 2));
        assertEquals(2, count(activity, R.id.webtoonGridview, 0));
        assertEquals(2, count(activity, R.id.ebookGridview, 0));
        assertEquals(9, count(activity, R.id.webtoonGridview, 1));

        // the notice is shown once: a second start goes straight to the list
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The second launch is known to have got past the notice step once the list url has been
        // served twice, and only then is the absence of a dialog meaningful.
        assertTrue(StubServer.waitFor(() -> mServer.served.stream()
                .filter("/android/live/app_list_v2.json"::equals).count() == 2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
