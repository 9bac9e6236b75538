/*
 * Robolectric tests for the Loopj-based HTTP helper, run against a local StubServer with one
 * server per test. Requests run on background threads, so each check waits with StubServer.waitFor
 * or idles the main looper before it reads dialogs or callbacks. The shared JsonCallback writes
 * each callback it receives into mCalls in order and keeps the last successful body in mReply, so
 * one string comparison shows which callbacks ran. The tests cover a GET with its progress dialog,
 * headers and cookies; a form POST and the ignore mode; and the retry dialog shown after a
 * failure.
 */
package com.valsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.obroto.booklog.StubServer;
import com.valsanex.network.HttpHelper;
import com.valsanex.network.TransparentProgressDialog;
import com.valsanex.network.callback.JsonCallback;
import com.valsanex.network.loopj.LoopjClient;
import com.valsanex.network.loopj.LoopjHttpHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    /**
     * The stub server's address, used for every request in these tests.
     */
    private static final String BASE = "http://127.0.0.1:8765";

    private StubServer mServer;
    private Activity mActivity;
    private final StringBuilder mCalls = new StringBuilder();
    private JSONObject mReply;

    private final JsonCallback mCallback = new JsonCallback() {
        @Override
        public void onFailure(Context context) {
            mCalls.append("failure,");
        }

        @Override
        public void onSuccess(Context context, JSONObject object) {
            mReply = object;
            mCalls.append("success,");
        }

        @Override
        public void onRetryClickCancel(Context context) {
            mCalls.append("cancel,");
        }
    };

    @Before
    public void setUp() throws Exception {
        // the shared client keeps its cookie store from the first test's application
        Field client = LoopjClient.class.getDeclaredField("sClient");
        client.setAccessible(true);
        client.set(null, null);
        // A fresh server for each test, stopped in tearDown so the port is free for the next test.
        mServer = new StubServer();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void getShowsProgressSendsClientHeadersAndSyncsCookies() {
        // The response will carry this cookie, which is expected to end up in the WebView
        // CookieManager.
        mServer.replyHeaders.put("Set-Cookie", "session=abc; Path=/");
        HttpHelper http = LoopjHttpHelper.getInstance(mActivity);
        // The header map applies to this one request only.
        http.get(BASE + "/android/live/maintenance_v2.json", Collections.singletonMap("X-Reader", "7"),
                new RequestParams("v", "2"), mCallback);
        assertTrue(StubServer.waitFor(() -> mReply != null));
        assertEquals("false", mReply.optJSONObject("maintenance").optString("status"));
        // the progress dialog was shown while the request ran
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is a TransparentProgressDialog, and it has been dismissed by the
        // time the reply is delivered.
        assertTrue(progress instanceof TransparentProgressDialog);
        assertFalse(progress.isShowing());
        // Each request carries these fixed client headers.
        assertEquals("os=android&version=20", mServer.lastHeaders.getFirst("App-Version"));
        assertEquals("android", mServer.lastHeaders.getFirst("User-Agent"));
        assertEquals("7", mServer.lastHeaders.getFirst("X-Reader"));
        // The Set-Cookie header from the server has been copied into CookieManager for this host.
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("session=abc"));
        // nothing of it reaches the log
        assertTrue(ShadowLog.getLogsForTag(LoopjClient.TAG).isEmpty());

        // the extra header went with that request alone
        http.get(BASE + "/ad/tenping", new RequestParams(), mCallback);
        // lastHeaders belongs to the latest request, so the wait needs both the second request
        // served and a second success before lastHeaders is read.
        assertTrue(StubServer.waitFor(() -> mServer.served.size() == 2 && mCalls.length() == "success,success,".length()));
        assertNull(mServer.lastHeaders.getFirst("X-Reader"));
    }

    @Test
    public void postSendsParamsAndIgnoreModeCallsNothingBack() {
        HttpHelper http = LoopjHttpHelper.getInstance(mActivity);
        // The body is form-encoded in UTF-8, so the asserted text is the percent-encoded title.
        http.post(BASE + "/ad/tenping", new RequestParams("title", "소설"), mCallback);
        assertTrue(StubServer.waitFor(() -> mReply != null));
        assertEquals("title=%EC%86%8C%EC%84%A4", mServer.lastBody);

        // postIgnore sends the request but is expected not to call back.
        http.postIgnore(BASE + "/ad/tenping", new RequestParams("page", "2"), mCallback);
        assertTrue(StubServer.waitFor(() -> "page=2".equals(mServer.lastBody)));
        try {
            // The pause gives a late reply time to post a callback, and the idle then runs
            // anything that was posted. Only the first success may be recorded.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success,", mCalls.toString());
    }

    @Test
    public void failureAsksToRetryAndCancelCallsBack() {
        HttpHelper http = LoopjHttpHelper.getInstance(mActivity);
        // The path does not exist on the server, so the request fails and a retry dialog appears.
        http.get(BASE + "/missing.json", new RequestParams(), mCallback);
        assertTrue(StubServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("네트워크 연결이 원활하지 않습니다. 다시 시도하시겠습니까?",
                ((TextView) retry.findViewById(android.R.id.message)).getText().toString());

        // The positive button sends the request again: the server has now served two requests, and
        // a second dialog replaces the first.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != retry
                && ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertEquals(2, mServer.served.size());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // onFailure runs once for each failed attempt, followed by cancel, and onSuccess never
        // runs.
        assertEquals("failure,failure,cancel,", mCalls.toString());
        assertNull(mReply);
    }
}
