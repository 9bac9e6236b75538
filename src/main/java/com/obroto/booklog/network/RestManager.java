/*
 * Builds full API URLs from the "url_api" string resource and sends requests through the shared
 * LoopjHttpHelper. adTenpingList is the only public endpoint, and it passes its path and params
 * straight to request.
 */
package com.obroto.booklog.network;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.valsanex.content.ResourceUtils;
import com.valsanex.network.callback.JsonCallback;
import com.valsanex.network.loopj.LoopjHttpHelper;

public class RestManager {
    /*
     * GET(/ad/tenping)
     */
    public static void adTenpingList(final Activity activity, RequestParams params, JsonCallback callback) {
        String method = "get";
        String url = "/ad/tenping";
        request(activity, method, url, params, true, callback);
    }

    /**
     * Returns without sending anything or calling back when the activity is null. Otherwise the
     * relative path is prefixed with the API base and handed off, with isJsonData passed through
     * unchanged.
     */
    private static void request(Activity context, String method, String url, RequestParams params, boolean isJsonData, JsonCallback callback) {
        if (context == null) return;

        // Set API
        url = getAbsoluteUrl(context.getApplicationContext(), url);

        LoopjHttpHelper.getInstance(context).request(method, url, null, params, isJsonData, callback);
    }

    public static String getAbsoluteUrl(Context context, String relativeUrl) {
        return ResourceUtils.getString(context, "url_api") + relativeUrl;
    }
}
