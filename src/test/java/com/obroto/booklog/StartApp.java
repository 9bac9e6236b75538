/*
 * Launches HomeActivity against a StubServer, taps the positive button on the first dialog if one
 * appears, and waits until the first grid of the first page has items. It then prints, for every
 * pager page, the labels of each grid in GRIDS that the page holds. The output is printed and
 * never asserted.
 */
package com.obroto.booklog;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obroto.booklog.activity.home.AppInfo;
import com.obroto.booklog.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (README): serves stubs/server, launches the launcher activity, answers the notice the
 * way a user does, and prints what the screen shows. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The grid ids looked up on every page; a page without one of them skips it.
     */
    private static final int[] GRIDS = {R.id.webnovelGridview, R.id.webtoonGridview, R.id.ebookGridview,
            R.id.bookstoreGridview};

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer();
        try {
            // setup() takes the activity through create, start and resume, which starts the
            // maintenance request.
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            System.out.println("== action bar: " + activity.getSupportActionBar().getTitle());

            // the maintenance check, then the app list; a dialog on the way is shown and answered
            StubServer.waitFor(() -> server.served.contains("/android/live/maintenance_v2.json")
                    && (ShadowAlertDialog.getLatestAlertDialog() != null
                    || server.served.contains("/android/live/app_list_v2.json")));
            // Null when the chain went straight to the app list without showing a dialog.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null) {
                System.out.println("== dialog: " + shadowOf(dialog).getTitle() + " / "
                        + ((TextView) dialog.findViewById(android.R.id.message)).getText());
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
            // The result is not checked: after ten seconds the printout goes on with whatever the
            // grids hold.
            StubServer.waitFor(() -> ((GridView) pager.getChildAt(0).findViewById(GRIDS[0])).getCount() > 0);

            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                System.out.println("== tab: " + pager.getAdapter().getPageTitle(page));
                for (int id : GRIDS) {
                    GridView grid = (GridView) pager.getChildAt(page).findViewById(id);
                    // This page has no grid with this id.
                    if (grid == null) continue;
                    StringBuilder labels = new StringBuilder();
                    ListAdapter adapter = grid.getAdapter();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        // Labels are joined with ", " and have no leading separator.
                        labels.append(i == 0 ? "" : ", ").append(((AppInfo) adapter.getItem(i)).mLabel);
                    }
                    // Each grid is labelled by its resource entry name, such as webnovelGridview.
                    System.out.println("   " + activity.getResources().getResourceEntryName(id) + ": " + labels);
                }
            }
        } finally {
            // Stopping in finally frees the fixed port even when a step throws.
            server.stop();
        }
    }
}
