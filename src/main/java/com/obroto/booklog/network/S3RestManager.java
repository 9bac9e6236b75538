/*
 * Fetches the app list and maintenance JSON from the host named by the "url_s3" string resource,
 * using the same request path as RestManager. requestAppList is the entry point. It ends with
 * AppListPreferences holding the list, either copied from a bundled asset or downloaded through
 * appList, and then it notifies the caller's listener.
 */
package com.obroto.booklog.network;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obroto.booklog.common.callback.OnCallBackListener;
import com.obroto.booklog.preferences.AppListPreferences;
import com.valsanex.content.AssetUtils;
import com.valsanex.content.ResourceUtils;
import com.valsanex.network.callback.JsonCallback;
import com.valsanex.network.callback.SimpleJsonCallback;
import com.valsanex.network.loopj.LoopjHttpHelper;

import org.json.JSONObject;

public class S3RestManager {
    /*
     * Loads the app list from the bundled asset or from the server
     */
    public static void requestAppList(final Activity activity,
                                      final OnCallBackListener onCallBackListener) {
        // When this boolean resource is set, no request is made. The bundled file is stored and
        // the listener fires synchronously, before this method returns.
        if (ResourceUtils.getBoolean(activity, "assets_app_list")) {
            AppListPreferences.setAppList(AssetUtils.loadFile(activity, "data/live/app_list_v2.json"));
            onCallBackListener.onResponse();
        } else {
            S3RestManager.appList(activity, new RequestParams(), new SimpleJsonCallback() {
                @Override
                public void onSuccess(Context context, JSONObject json) {
                    AppListPreferences.setAppList(json.toString());
                    onCallBackListener.onResponse();
                }
            });
        }
    }

    /*
     * GET(/android/live/maintenance_v2.json)
     */
    public static void maintenance(Activity activity, RequestParams params, JsonCallback callback) {
        String method = "get";
        String url = "/android/live/maintenance_v2.json";
        request(activity, method, url, params, true, callback);
    }

    /*
     * GET(/android/live/app_list_v2.json)
     */
    public static void appList(Activity activity, RequestParams params, JsonCallback callback) {
        String method = "get";
        String url = "/android/live/app_list_v2.json";
        request(activity, method, url, params, true, callback);
    }

    private static void request(Activity context, String method, String url, RequestParams params, boolean isJsonData, JsonCallback callback) {
        // A null activity drops the request silently. No callback is invoked, including
        // requestAppList's listener.
        if (context == null) return;

        // Set API
        url = getAbsoluteUrl(context.getApplicationContext(), url);

        LoopjHttpHelper.getInstance(context).request(method, url, null, params, isJsonData, callback);
    }

    public static String getAbsoluteUrl(Context context, String relativeUrl) {
        return ResourceUtils.getString(context, "url_s3") + relativeUrl;
    }
}
