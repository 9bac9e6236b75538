/*
 * Turns a relative path into a full URL by prefixing the url_default string from ResourceUtils; a
 * path that starts with http is returned unchanged.
 */
package com.obroto.common.network;

import android.content.Context;

import com.valsanex.content.ResourceUtils;

public abstract class AbstractRestManager {
	public static String getAbsoluteUrl(Context context, String relativeURL) {
		if (relativeURL.startsWith("http")) return relativeURL;
		return ResourceUtils.getString(context, "url_default") + relativeURL;
	}
}
