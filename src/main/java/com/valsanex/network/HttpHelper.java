package com.valsanex.network;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.valsanex.network.callback.JsonCallback;

import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Httpリクエストまとめた抽象クラス
 */
public abstract class HttpHelper {

    public static final String TAG = "HttpHelper";

    /**
     * Accepted values for requestType.
     */
    public static final String GET = "get";
    public static final String POST = "post";

    protected Context mContext;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    protected HttpHelper(Context context) {
        mContext = context;
    }

    /**
     * リクエスト
     *
     * @param requestType リクエストタイプ GET:"get", POST:"post"
     * @param url         リクエストURL
     * @param headers     リクエストヘッダー
     * @param params      パラメータ
     * @param callback    コールバック
     */
    public abstract void request(String requestType, String url, Map<String, String> headers, RequestParams params, final boolean setToken, JsonCallback callback);

    /**
     * ステータスコードを無視してリクエスト
     *
     * @param requestType リクエストタイプ
     * @param url         リクエストURL
     * @param headers     リクエストヘッダー
     * @param params      パラメータ
     * @param callback    コールバック
     */
    public abstract void requestIgnore(String requestType, String url, Map<String, String> headers, RequestParams params, final boolean setToken, JsonCallback callback);

    /**
     * リクエスト（ポスト）
     *
     * @param url      リクエストURL
     * @param params   パラメータ
     * @param callback コールバック
     */
    public void post(String url, RequestParams params, JsonCallback callback) {
        // Defaults to no extra headers and setToken true.
        post(url, null, params, true, callback);
    }

    /**
     * リクエスト（ポスト）
     *
     * @param url      リクエストURL
     * @param headers  リクエストヘッダー
     * @param params   パラメータ
     * @param callback コールバック
     */
    public void post(String url, Map<String, String> headers, RequestParams params, JsonCallback callback) {
        post(url, headers, params, true, callback);
    }

    /**
     * リクエスト（ポスト）
     *
     * @param url         リクエストURL
     * @param headers     リクエストヘッダー
     * @param params      パラメータ
     * @param sendingCookie クッキー送付
     * @param callback    コールバック
     */
    public void post(String url, Map<String, String> headers, RequestParams params, final boolean sendingCookie, JsonCallback callback) {
        // sendingCookie is passed on as the setToken argument of request.
        request(POST, url, headers, params, sendingCookie, callback);
    }

    /**
     * HTTPステータスを無視するリクエスト（ポスト）
     *
     * @param url      リクエストURL
     * @param params   パラメータ
     * @param callback コールバック
     */
    public void postIgnore(String url, RequestParams params, JsonCallback callback) {
        postIgnore(url, null, params, callback);
    }

    /**
     * HTTPステータスを無視するリクエスト（ポスト）
     *
     * @param url      リクエストURL
     * @param headers  リクエストヘッダー
     * @param params   パラメータ
     * @param callback コールバック
     */
    public void postIgnore(String url, Map<String, String> headers, RequestParams params, JsonCallback callback) {
        // Unlike post, the ignore variants always pass false for setToken.
        requestIgnore(POST, url, headers, params, false, callback);
    }

    /**
     * リクエスト（ゲット）
     *
     * @param url      リクエストURL
     * @param params   パラメータ
     * @param callback コールバック
     */
    public void get(String url, RequestParams params, JsonCallback callback) {
        get(url, null, params, true, callback);
    }

    /**
     * No extra headers; the caller chooses whether cookies are sent.
     */
    public void get(String url, RequestParams params, final boolean sendingCookie, JsonCallback callback) {
        get(url, null, params, sendingCookie, callback);
    }

    /**
     * リクエスト（ゲット）
     *
     * @param url      リクエストURL
     * @param headers  リクエストヘッダー
     * @param params   パラメータ
     * @param callback コールバック
     */
    public void get(String url, Map<String, String> headers, RequestParams params, JsonCallback callback) {
        get(url, headers, params, true, callback);
    }

    /**
     * リクエスト（ゲット）
     *
     * @param url      リクエストURL
     * @param headers  リクエストヘッダー
     * @param params   パラメータ
     * @param callback コールバック
     */
    public void get(String url, Map<String, String> headers, RequestParams params, boolean sendingCookie, JsonCallback callback) {
        request(GET, url, headers, params, sendingCookie, callback);
    }

    /**
     * リクエスト
     *
     * @param requestType リクエストタイプ
     * @param url         リクエストURL
     * @param headers     リクエストヘッダー
     * @param params      パラメータ
     * @param callback    コールバック
     */
    public void request(String requestType, String url, Map<String, String> headers, RequestParams params, JsonCallback callback) {
        // Overload without the flag; setToken defaults to true.
        request(requestType, url, headers, params, true, callback);
    }

    /**
     * 保存済みのクッキーをWebViewのCookieManagerへ同期
     */
    public void syncCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Reads the cookies the loopj client has persisted for this context.
        PersistentCookieStore persistentCookieStore = new PersistentCookieStore(mContext);
        List<Cookie> cookies = persistentCookieStore.getCookies();

        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            String cookieString = cookie.getName() + "=" + cookie.getValue();
            // Only name=value is copied, with the domain used as the URL. Path, expiry and secure
            // flags are not carried, so WebView keeps these as session cookies.
            cookieManager.setCookie(cookie.getDomain(), cookieString);
            Log.i(">>>>>", "cookie : " + cookie.getName());

        }
    }

    /**
     * WebViewのクッキーを全て削除
     */
    public void clearCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every WebView cookie, not only the synced ones; the persistent store is left
        // unchanged.
        cookieManager.removeAllCookie();
    }
}
