/*
 * Runs HomeActivity's startup chain against a StubServer, once per test, and checks each branch.
 * The chain is a maintenance check, then an update prompt, then a notice, then the app list. setUp
 * parses the stub maintenance reply into mReply, and each test edits it. start() then serves the
 * edited reply as an override and waits for the first dialog. Whether APP_LIST shows up in the
 * server's served paths tells how far the chain got. The last three tests leave the chain and call
 * Maintenance.getBanner, S3RestManager.requestAppList and RestManager.adTenpingList directly.
 */
package com.obroto.booklog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.obroto.booklog.activity.home.HomeActivity;
import com.obroto.booklog.app.Maintenance;
import com.obroto.booklog.app.Mapping;
import com.obroto.booklog.network.RestManager;
import com.obroto.booklog.network.S3RestManager;
import com.obroto.booklog.preferences.AppListPreferences;
import com.obroto.booklog.preferences.PreferencesUtils;
import com.valsanex.network.callback.SimpleJsonCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    /**
     * Request path of the app list; finding it in mServer.served means the chain ran to its end.
     */
    private static final String APP_LIST = "/android/live/app_list_v2.json";

    /**
     * A new server for every test, bound to the fixed StubServer.PORT, so tearDown has to stop it
     * before the next setUp can bind again.
     */
    private StubServer mServer;
    /**
     * Parsed again in every setUp, so one test's edits never reach the next.
     */
    private JSONObject mReply;

    @Before
    public void setUp() throws Exception {
        mServer = new StubServer();
        // Read as UTF-8 because the messages in the reply are not ASCII.
        mReply = new JSONObject(new String(Files.readAllBytes(
                new File(StubServer.ROOT, "android/live/maintenance_v2.json").toPath()), "UTF-8"));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Starts the launcher on mReply and returns the first dialog of the chain. */
    private AlertDialog start(HomeActivity[] started) throws Exception {
        // Written before the activity is built, so the app's first maintenance request already
        // gets the edited reply.
        mServer.override("/android/live/maintenance_v2.json", mReply.toString());
        // The activity goes back through the one-element array, because the method's return value
        // is already the dialog.
        started[0] = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Fails the test if no dialog appears within waitFor's ten seconds.
        assertTrue(StubServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the click runs whatever the click posted, such as a dismissal, the next dialog
     * or a started activity, before the caller asserts.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void maintenanceDialogCannotBeCancelledAndClosesTheApp() throws Exception {
        // With maintenance on, the chain must stop at its first dialog; the last assertion checks
        // that the app list was never requested.
        mReply.getJSONObject("maintenance").put("status", "true");
        HomeActivity[] home = new HomeActivity[1];
        AlertDialog dialog = start(home);
        assertEquals("서버 점검 중입니다. 잠시 후 다시 이용해 주세요.", Ui.text(dialog.findViewById(android.R.id.message)));
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(home[0].isFinishing());
        assertFalse(mServer.served.contains(APP_LIST));
    }

    @Test
    public void forcedUpdateHasNoCancelAndOpensUpdateUrl() throws Exception {
        // An update of version 21 marked forced must offer only the positive button, and that
        // button both opens the store and finishes the activity.
        mReply.getJSONObject("update").put("version", "21").put("forced", "true");
        HomeActivity[] home = new HomeActivity[1];
        AlertDialog dialog = start(home);
        assertEquals("새 버전이 나왔습니다. 업데이트 하시겠습니까?", Ui.text(dialog.findViewById(android.R.id.message)));
        // The negative button view exists but is not shown, so the user cannot decline.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent update = shadowOf(home[0]).getNextStartedActivity();
        assertEquals("market://details?id=com.obroto.booklog", update.getDataString());
        assertTrue(home[0].isFinishing());
    }

    @Test
    public void optionalUpdateCanBeDeclinedAndTheChainGoesOn() throws Exception {
        // The same version without forced gives a prompt that can be declined, and declining goes
        // on to the notice instead of leaving the app.
        mReply.getJSONObject("update").put("version", "21");
        HomeActivity[] home = new HomeActivity[1];
        AlertDialog dialog = start(home);
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home[0].isFinishing());
        assertNull(shadowOf(home[0]).getNextStartedActivity());
        // The latest dialog is now the notice, the next link of the chain, and not the update
        // prompt.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("북로그 2.0", shadowOf(notice).getTitle());
        click(notice, DialogInterface.BUTTON_POSITIVE);
        assertTrue(StubServer.waitFor(() -> mServer.served.contains(APP_LIST)));
    }

    @Test
    public void noNoticeForThisVersionGoesStraightToTheList() throws Exception {
        // An empty info_list has no notice entry. This test skips start(), which would wait for a
        // dialog that never comes.
        mReply.put("info_list", new JSONObject());
        mServer.override("/android/live/maintenance_v2.json", mReply.toString());
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(StubServer.waitFor(() -> mServer.served.contains(APP_LIST)));
        // Robolectric resets ShadowAlertDialog between tests, so null here means this launch
        // showed no dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noticeWithLinkOpensItInsteadOfTheList() throws Exception {
        // A link on the v20 notice makes its positive button open that URL in place of loading the
        // list.
        mReply.getJSONObject("info_list").getJSONObject("v20").put("link", "http://m.cafe.naver.com/samplecafe");
        HomeActivity[] home = new HomeActivity[1];
        AlertDialog dialog = start(home);
        assertEquals("북로그 2.0", shadowOf(dialog).getTitle());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://m.cafe.naver.com/samplecafe", shadowOf(home[0]).getNextStartedActivity().getDataString());
        assertFalse(mServer.served.contains(APP_LIST));
    }

    @Test
    public void bannersArePickedByWeight() throws Exception {
        // Nothing is stored under MAINTENANCE yet, so no banner is returned.
        assertNull(Maintenance.getBanner());
        // Once the reply is stored, getBanner picks from its banners on every call.
        PreferencesUtils.putString("MAINTENANCE", mReply.toString());
        int cafe = 0;
        // 400 draws; the 60-either-side window keeps a fair weighted draw from failing except by
        // very bad luck.
        for (int i = 0; i < 400; i++) {
            if (Maintenance.getBanner().title.equals("북로그 카페")) cafe++;
        }
        // weights 3 and 1: about 300 of 400
        assertTrue(String.valueOf(cafe), cafe > 240 && cafe < 360);
    }

    /** An activity whose assets_app_list is true. */
    public static class BundledListActivity extends Activity {
        /**
         * Built once and cached, so every getResources call returns the same wrapper.
         */
        private Resources mResources;

        @Override
        public Resources getResources() {
            if (mResources == null) {
                Resources base = super.getResources();
                // A Resources that shares the base assets, display metrics and configuration and
                // changes only getBoolean.
                mResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // Reports true for assets_app_list and passes every other id to the real
                        // resources.
                        return id == R.bool.assets_app_list || base.getBoolean(id);
                    }
                };
            }
            return mResources;
        }
    }

    @Test
    public void appListComesFromAssetsWhenTheSettingSaysSo() throws Exception {
        Activity activity = Robolectric.buildActivity(BundledListActivity.class).setup().get();
        boolean[] done = new boolean[1];
        // done is asserted with no waiting, so on the asset path requestAppList must call back
        // before it returns.
        S3RestManager.requestAppList(activity, () -> done[0] = true);
        assertTrue(done[0]);
        // The list came from the bundled asset without touching the network.
        assertFalse(mServer.served.contains(APP_LIST));
        // Nine entries is the length of web_webtoon_list in the bundled asset.
        assertEquals(9, AppListPreferences.getAppList().getJSONArray("web_webtoon_list").length());
    }

    @Test
    public void adListComesFromTheAdServer() {
        // A plain Activity is enough as the context for the request.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback runs later on the main looper, so the reply is handed out through a final
        // holder.
        AtomicReference<JSONObject> reply = new AtomicReference<JSONObject>();
        RestManager.adTenpingList(activity, new RequestParams(), new SimpleJsonCallback() {
            @Override
            public void onSuccess(Context context, JSONObject json) {
                reply.set(json);
            }
        });
        // waitFor idles the main looper, which lets the network callback be delivered.
        assertTrue(StubServer.waitFor(() -> reply.get() != null));
        // Both the entry count and the first title come from the server's ad reply, read through
        // the Mapping.Tenping keys.
        assertEquals(2, reply.get().optJSONArray(Mapping.Tenping.List).length());
        assertEquals("웹소설 신작 이벤트",
                reply.get().optJSONArray(Mapping.Tenping.List).optJSONObject(0).optString(Mapping.Tenping.ContentTitle));
    }
}
