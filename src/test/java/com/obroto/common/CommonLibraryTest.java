package com.obroto.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obroto.booklog.StubServer;
import com.obroto.booklog.Ui;
import com.obroto.common.network.AbstractRestManager;
import com.obroto.common.preference.RefreshPreferences;
import com.obroto.common.ui.CommonActivity;
import com.obroto.common.ui.PauseActivity;
import com.obroto.common.ui.base.AbstractFragment;
import com.obroto.common.util.ActivityUtils;
import com.obroto.common.util.FileDownloadHelper;
import com.obroto.common.util.FileUiUtils;
import com.obroto.common.util.JavascriptUtils;
import com.obroto.common.util.PFileUtils;
import com.obroto.common.webkit.WebViewUtils;
import com.obroto.common.widget.AbstractRecyclerAdapter;
import com.obroto.common.widget.AlertDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

    /** A caller's fragment: records the hooks the base runs and shows its data. */
    public static class NoteFragment extends AbstractFragment {
        /**
         * Each hook appends its name, so one string comparison proves both which hooks ran and
         * their order, for example createView,init,load.
         */
        public String hooks = "";

        /**
         * A bare TextView is enough, because the test checks only the hooks and the data, never
         * the layout.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            return new TextView(getContext());
        }

        @Override
        protected void createView() {
            hooks += "createView,";
        }

        @Override
        protected void init() {
            hooks += "init,";
        }

        @Override
        protected void load() {
            // There is no trailing comma here because the test expects load to run last.
            hooks += "load";
        }

        /**
         * The toolbar shows this title when the caller passes none, and the second start in the
         * hosting test depends on it.
         */
        @Override
        public String getTitle() {
            return "메모";
        }

        /**
         * Exposes the base class's mData so the test can check that the map given to startFragment
         * reached the fragment through the intent.
         */
        public Map<String, String> data() {
            return mData;
        }
    }

    /**
     * startFragment only records an intent. The test builds CommonActivity from that intent
     * itself, then checks that the toolbar carries the given title, that the container holds the
     * named fragment with its data, and that the hooks ran in order.
     */
    @Test
    public void commonActivityHostsNamedFragmentWithTitleAndData() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("id", "7");
        ActivityUtils.startFragment(caller, NoteFragment.class.getName(), "제목", data);
        // getNextStartedActivity takes the recorded intent off the shadow's queue, so the second
        // start below reads a new intent.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());

        // setup() runs create, start and resume, so the fragment transaction has been carried out
        // before the container is searched.
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        assertEquals("제목", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        NoteFragment fragment = (NoteFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("7", fragment.data().get("id"));
        assertEquals("createView,init,load", fragment.hooks);

        // without a title the fragment's own shows
        ActivityUtils.startFragment(caller, NoteFragment.class.getName(), null, null);
        // With a null title and null data, the toolbar falls back to NoteFragment.getTitle.
        CommonActivity untitled = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("메모", ((Toolbar) untitled.findViewById(R.id.toolbar)).getTitle());

        // create() alone is enough for isFinishing to be true, so PauseActivity finishes itself
        // while it is being created.
        assertTrue(Robolectric.buildActivity(PauseActivity.class).create().get().isFinishing());
    }

    /**
     * Each script helper hands a javascript: URL to loadUrl, and the WebView shadow keeps the last
     * one, so the generated text can be read back and matched.
     */
    @Test
    public void webViewScriptsAndCacheLevels() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(activity);

        JavascriptUtils.click(web, "#more");
        // The selector sits inside single quotes, in a function that is called at once. void makes
        // the URL evaluate to undefined, so loading it does not replace the page.
        assertEquals("javascript:void((function(){ document.querySelector('#more').click(); })())",
                shadowOf(web).getLastLoadedUrl());
        // The apostrophe in it's must come out as a backslash followed by a quote, so that it does
        // not close the JavaScript string literal.
        JavascriptUtils.setInputValue(web, "#q", "it's");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("document.querySelector('#q').value = 'it\\'s';"));
        JavascriptUtils.scroll(web, "#end");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.scrollTo(0, document.querySelector('#end').offsetTop);"));
        JavascriptUtils.marginTopScript(web, 10);
        // The expected text embeds web.getWidth() itself, so the check holds for whatever width
        // the view reports before layout. The margin is 10 scaled by innerWidth over that width.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("marginTop = (10 * window.innerWidth / " + web.getWidth() + ")"));
        JavascriptUtils.appendCss(web, "body{}");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("var css = 'body{}';"));

        // An empty database named webview.db gives the cache levels something whose presence can
        // be checked.
        activity.openOrCreateDatabase("webview.db", Context.MODE_PRIVATE, null).close();
        // Level 2 clears the WebView cache but keeps the database, while level 0 also deletes the
        // database, as the next checks show.
        WebViewUtils.clearCache(web, 2);
        assertTrue(shadowOf(web).wasClearCacheCalled());
        assertTrue(activity.getDatabasePath("webview.db").exists());
        WebViewUtils.clearCache(web, 0);
        assertFalse(activity.getDatabasePath("webview.db").exists());

        // destoryWebView is spelled as the helper names it.
        WebViewUtils.destoryWebView(web);
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    /**
     * The download library works through a bound service, and Robolectric does not bind services
     * by itself. The shadow application is therefore told which binder to hand back for that
     * component: the onBind result of a service built with the same intent.
     */
    private static void serveDownloads(Application app) {
        // the system's part: the download service answers the bind
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
    }

    @Test
    public void downloadsIntoStorageOnlyWithPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        serveDownloads(app);
        // The stub server serves the files under StubServer.ROOT at the address in url. It is
        // stopped in finally so its port is free for later tests even when an assertion fails.
        StubServer server = new StubServer();
        try {
            FileDownloadHelper.init(app, "booklog");
            FileDownloadHelper helper = FileDownloadHelper.getInstance();
            String url = "http://127.0.0.1:8765/img/web_icon.png";
            // Slot 0 marks onStarted, slot 1 keeps the finished path and slot 2 keeps the failure
            // message. An array lets the anonymous listener write to them.
            String[] done = new String[3];
            FileDownloadHelper.FileDownloadHelperListener listener = new FileDownloadHelper.FileDownloadHelperListener() {
                @Override
                public void onStarted() {
                    done[0] = "started";
                }

                @Override
                public void onCompleted(String filePath) {
                    done[1] = filePath;
                }

                @Override
                public void onFailed(Throwable e) {
                    done[2] = e.getMessage();
                }
            };

            // There is no storage permission yet, so the download does not start and onStarted
            // never fires.
            helper.download("img", url, listener);
            assertNull(done[0]);

            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            helper.download("img", url, listener);
            // Downloads finish on other threads, so waitFor polls until the condition holds, and
            // the test expects it to return true.
            assertTrue(StubServer.waitFor(() -> done[1] != null));
            File file = new File(done[1]);
            // The file lands in the storage directory, then the subfolder argument, then the last
            // segment of the URL, which gives img/web_icon.png.
            assertEquals(new File(helper.getStorageDirectory(), "img/web_icon.png"), file);
            // Compares the download byte for byte with the served source file.
            assertTrue(Arrays.equals(Files.readAllBytes(new File(StubServer.ROOT, "img/web_icon.png").toPath()),
                    Files.readAllBytes(file.toPath())));
            assertTrue(helper.existFile("img", url));
            // Exactly one entry in img shows that nothing else, such as a temporary file, was left
            // beside the download.
            assertEquals(1, new File(helper.getStorageDirectory(), "img").listFiles().length);
            // getFilePath needs no download and decodes the name: a%20b.pdf becomes "a b.pdf"
            // under img, whatever the host is.
            assertEquals(new File(helper.getStorageDirectory(), "img/a b.pdf").getPath(),
                    helper.getFilePath("img", "http://x/a%20b.pdf"));

            // a failed download says so
            helper.download("img", "http://127.0.0.1:8765/img/none.png", listener);
            // The server has no none.png, so onFailed receives the error and existFile reports no
            // file for that URL.
            assertTrue(StubServer.waitFor(() -> done[2] != null));
            assertFalse(helper.existFile("img", "http://127.0.0.1:8765/img/none.png"));
        } finally {
            server.stop();
        }
    }

    /**
     * getFileList is expected in name order, not write order: b.txt is written first but comes
     * second.
     */
    @Test
    public void fileListIsSortedByName() throws Exception {
        FileDownloadHelper.init(RuntimeEnvironment.getApplication(), "list");
        FileDownloadHelper helper = FileDownloadHelper.getInstance();
        // Switches the shared helper to its download storage folder. The finally block restores
        // the default type.
        helper.setStoragePathType(FileDownloadHelper.STORAGE_PATH_DOWNLOAD);
        try {
            Files.write(new File(helper.getStorageDirectory(), "b.txt").toPath(), new byte[] {1});
            Files.write(new File(helper.getStorageDirectory(), "a.txt").toPath(), new byte[] {1});
            File[] files = helper.getFileList();
            assertEquals("a.txt", files[0].getName());
            assertEquals("b.txt", files[1].getName());
            // A type the helper does not know yields no directory at all.
            helper.setStoragePathType("other");
            assertNull(helper.getStorageDirectory());
        } finally {
            helper.setStoragePathType(FileDownloadHelper.STORAGE_PATH_DEFAULT);
        }
    }

    /**
     * The rename dialog offers the name without its last extension and adds that extension back.
     * Renaming onto a name that is already taken leaves both files as they were and skips the
     * callback.
     */
    @Test
    public void renameAndEditDialogs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(PFileUtils.getStorageDirectory(activity), "notes.tar.gz");
        Files.write(file.toPath(), new byte[] {1});
        // PFileUtils stores files under a folder named after the package.
        assertEquals(activity.getPackageName(), file.getParentFile().getName());

        File[] renamed = new File[1];
        FileUiUtils.renameAlertDialog(activity, file, f -> renamed[0] = f);
        // Idling the main looper runs anything the helper posted, so the dialog is showing before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = Ui.find(rename.getWindow().getDecorView(), EditText.class);
        // Only the last extension is cut: notes.tar.gz shows as notes.tar.
        assertEquals("notes.tar", name.getText().toString());
        name.setText("memo");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Typing memo produces memo.gz next to the original, and the callback receives that new
        // File.
        assertEquals(new File(file.getParent(), "memo.gz"), renamed[0]);
        assertTrue(renamed[0].exists());

        // a name that is taken replaces nothing and reports nothing
        File other = new File(file.getParent(), "other.gz");
        Files.write(other.toPath(), new byte[] {2});
        renamed[0] = null;
        FileUiUtils.renameAlertDialog(activity, other, f -> renamed[0] = f);
        shadowOf(Looper.getMainLooper()).idle();
        rename = (AlertDialog) ShadowDialog.getLatestDialog();
        Ui.find(rename.getWindow().getDecorView(), EditText.class).setText("memo");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(renamed[0]);
        // memo.gz still holds the single byte 1 from the first file, not the 2 from other.gz, so
        // nothing was overwritten.
        assertTrue(Arrays.equals(new byte[] {1}, Files.readAllBytes(new File(file.getParent(), "memo.gz").toPath())));

        String[] typed = new String[1];
        // The fourth argument is the text the field starts with, as the next check shows.
        AlertDialog edit = AlertDialogUtils.makeEditTextDialog(activity, "이름", "새 이름", "기본", true, t -> typed[0] = t);
        edit.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("기본", Ui.find(edit.getWindow().getDecorView(), EditText.class).getText().toString());
        // The negative button dismisses the dialog without calling back.
        edit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(typed[0]);
        // The same dialog is shown again. The positive button passes the field's current text and
        // closes the dialog.
        edit.show();
        shadowOf(Looper.getMainLooper()).idle();
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("기본", typed[0]);
        assertFalse(edit.isShowing());
    }


    /**
     * A model whose view type is set through the base class, so that the adapter's getItemViewType
     * can report it.
     */
    static class Row extends AbstractRecyclerAdapter.AbstractRecyclerModel {
        final String text;

        Row(String text, int viewType) {
            this.text = text;
            setViewType(viewType);
        }
    }

    /**
     * Only the view holder is supplied here. The list, the item count, lookup and removal come
     * from AbstractRecyclerAdapter.
     */
    static class RowAdapter extends AbstractRecyclerAdapter<Row> {
        RowAdapter(Activity activity, ArrayList<Row> rows) {
            super(activity, rows);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AbstractRecyclerViewHolder<Row>(new TextView(mContext)) {
                @Override
                protected void bindView(int position, Row item) {
                    // The base binding runs first, then the row shows its position and text, for
                    // example 1:나 for the second row.
                    super.bindView(position, item);
                    ((TextView) itemView).setText(position + ":" + item.text);
                }
            };
        }
    }

    @Test
    public void recyclerAdapterBindsAndRemovesRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RowAdapter adapter = new RowAdapter(activity, new ArrayList<Row>(Arrays.asList(new Row("가", 1), new Row("나", 2))));
        list.setAdapter(adapter);
        // Attaching the list to the window lets the idle below run layout, which binds the visible
        // rows.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Child 1 is the second row, bound at position 1.
        assertEquals("1:나", ((TextView) list.getChildAt(1)).getText().toString());
        // The view type 2 given to the second Row passes through unchanged.
        assertEquals(2, adapter.getItemViewType(1));
        // Removing position 0 shifts the second row to the front.
        adapter.removeItem(0);
        assertEquals(1, adapter.getItemCount());
        assertEquals("나", adapter.getItem(0).text);
    }

    /**
     * Refresh flags are kept per key and id. An unset flag reads false, setRefresh with no value
     * sets it, the key alone is a separate flag, and passing false clears it.
     */
    @Test
    public void refreshFlagsAndRestUrls() {
        assertFalse(RefreshPreferences.getRefresh("book", 3));
        RefreshPreferences.setRefresh("book", 3);
        assertTrue(RefreshPreferences.getRefresh("book", 3));
        assertFalse(RefreshPreferences.getRefresh("book"));
        RefreshPreferences.setRefresh("book", 3, false);
        assertFalse(RefreshPreferences.getRefresh("book", 3));

        Context context = RuntimeEnvironment.getApplication();
        // A relative path gets the configured base prepended, here the stub server's address. A
        // URL that already has a scheme comes back unchanged.
        assertEquals("http://127.0.0.1:8765/api/list", AbstractRestManager.getAbsoluteUrl(context, "/api/list"));
        assertEquals("https://x.example/a", AbstractRestManager.getAbsoluteUrl(context, "https://x.example/a"));
    }
}
