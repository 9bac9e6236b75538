package com.obroto.booklog.app;

import android.text.format.DateUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.obroto.booklog.AppApplication;
import com.obroto.booklog.common.util.FileLoaderUtils;
import com.obroto.booklog.common.util.LogUtils;

import java.io.File;
import java.util.Date;

/**
 * Cache pruning by modification age, plus clearing of WebView cookies, cache and databases.
 */
public class CacheUtils
{
	private static final String TAG = CacheUtils.class.getName();
	/**
	 * This method cleans up the cache, deleting the files older than the specific number of days
	 * @param daysOld the number of days old for the cache files to be deleted
	 */
	public static void clearCache(int daysOld)
	{
		Log.i(TAG, String.format("Starting cache prune, deleting files older than %d days",daysOld));
		int numFilesDeleted = clearCacheFolder(AppApplication.getInstance().getCacheDir(),daysOld);
		Log.i(TAG, String.format("Cache pruning completed, %d files deleted",numFilesDeleted));
	}
	
	public static void clearCookie()
	{
	    // createInstance must run before the sync manager is used. sync() writes the cookie
	    // removal to storage.
	    CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(AppApplication.getInstance());
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.setAcceptCookie(true);
	    cookieManager.removeSessionCookie();
	    cookieManager.removeAllCookie();
	    cookieSyncManager.sync();
	}
	
	public static void clearWebViewCache()
	{
		// A temporary WebView is enough, because clearCache(true) clears the app's shared WebView
		// disk cache. Creating it needs the UI thread.
		WebView web = new WebView(AppApplication.getInstance());
		web.clearCache(true);
		web.clearHistory();
		web.destroy();
	}
	
	public static void clearWebViewDatabase()
	{
		AppApplication.getInstance().deleteDatabase("webview.db");
	    AppApplication.getInstance().deleteDatabase("webviewCache.db");
	}

	public static void deleteBooklogCache(int daysOld1, int daysOld2)
	{
		// Each directory has its own age limit.
		clearCacheFolder(FileLoaderUtils.getCacheDirectory(), daysOld1);
		clearCacheFolder(FileLoaderUtils.getCacheDirectory2(), daysOld2);
	}
	
    /**
     * This method recursively navigates through a directory and deletes files
     * that had been modified before a specified number of days
     * @param dir the directory to delete the files from
     * @param numDays the number of days
     * @return the number of files deleted
     */
    public static int clearCacheFolder(final File dir, final int numDays) 
    {
        int deletedFiles = 0;
        if (dir!= null && dir.isDirectory())
        {
            try
            {
                // listFiles returns null on an I/O error. The resulting exception is caught below,
                // and the count so far is returned.
                for (File child : dir.listFiles())
                {
                	// Children are pruned first, so a directory emptied here can itself be deleted
                	// if it is old. Deleting a non-empty directory fails and is not counted.
                	if (child.isDirectory())
                	{
                        deletedFiles += clearCacheFolder(child, numDays);
                	}
                	
                    // Cutoff is now minus numDays days, e.g. 7 gives now − 604,800,000 ms. With
                    // numDays 0, anything modified before this instant is deleted.
                    if (child.lastModified() < new Date().getTime() - (long) numDays * DateUtils.DAY_IN_MILLIS)
                    {
                    	boolean success = child.delete();
                        if (success)
                        {
                            Log.e(TAG, String.format("%s deleted", child.getAbsolutePath()));
                        	deletedFiles++;
                        }
                    }
                }
            }
            catch(Exception e)
            {
                Log.e(TAG, String.format("Failed to clean the cache, error %s", e.getMessage()));
            }
        }
        return deletedFiles;
    }
    
	/**
	 * Recursively logs each entry's modification time and path. Nothing is deleted.
	 */
	public static void listFolder(File folder)
	{
		if (folder != null && folder.isDirectory())
		{
			for (File child : folder.listFiles())
			{
			   if (child.isDirectory())
			    	listFolder(child);
			   Date date = new Date(child.lastModified());
			   LogUtils.d(TAG, "" + date.toString() + " - " + child.getAbsolutePath());
			}
		}
	}
}
