/*
 * Decides whether a URL should be cached. Two checks match only the request URL's extension.
 * checkCache also requires the current page to match a site pattern and that site's stored cache
 * flag to be set. Per-site flags are kept as a JSON map in the SITE_CACHE file, with sSites as a
 * lazily loaded in-memory copy.
 */
package com.obroto.booklog.preferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CachePreferencesUtils extends AbstractPreferencesUtils {
    public static final String      JOARA                       = "joara";
    private static final String     FILE_NAME                   = "SITE_CACHE";

    private static final String     KEY_SITE                    = "SITE";

    /**
     * Pattern.matches must match the whole URL, with an optional query suffix allowed, so
     * "a.png?v=2" matches IMAGE_URL_REGX.
     */
    private static final String     IMAGE_URL_REGX              = ".*.(jpg|gif|png|ico)(\\?.*){0,1}";
    private static final String     CONTENT_URL_REGX            = ".*.(css|js)(\\?.*){0,1}";
    private static final String     JOARA_SITE_URL_REGX         = ".+joara.com.*";
    private static final String     JOARA_CONTENT_URL_REGX      = ".*.(css|js|jpg|gif|png)(\\?.*){0,1}";

    /**
     * Null until getSiteCache loads it. setSiteCache clears it so the next read picks up the newly
     * saved map.
     */
    public static Map<String, Boolean> sSites;

    public static boolean checkContentCache(final String requestUrl) {

        if (Pattern.matches(CONTENT_URL_REGX, requestUrl)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkImageCache(final String requestUrl) {

        if (Pattern.matches(IMAGE_URL_REGX, requestUrl)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkCache(final String currentUrl, final String requestUrl) {
        // Both conditions on the page must hold before the request URL is tested; any other page
        // returns false.
        if (Pattern.matches(JOARA_SITE_URL_REGX, currentUrl) && CachePreferencesUtils.getSiteCache(JOARA)) {
            if (Pattern.matches(JOARA_CONTENT_URL_REGX, requestUrl)) {
                return true;
            }
        }

        return false;
    }

    public static void setSiteCache(String domain, boolean cache) {
        Map<String, Boolean> sites = getSites();

        sites.put(domain, cache);

        // Written with org.json but read back by Gson in getSites. Both sides use a plain object
        // of domain to boolean.
        JSONObject json = new JSONObject(sites);

        putString(FILE_NAME, KEY_SITE, json.toString());

        sSites = null;
    }

    public static boolean getSiteCache(String domain) {
        if (sSites == null) {
            sSites = getSites();
        }

        // Domains that were never saved read as false.
        return sSites.get(domain) == null ? false : sSites.get(domain);
    }

    public static Map<String, Boolean> getSites() {
        String sitesJson = getString(FILE_NAME, KEY_SITE);

        Map<String, Boolean> sites;

        if (sitesJson.equals("")) {
            sites = new LinkedHashMap<String, Boolean>();
        } else {
            sites = new Gson().fromJson(sitesJson, new TypeToken<HashMap<String, Boolean>>() {
            }.getType());
        }

        return sites;
    }
}
