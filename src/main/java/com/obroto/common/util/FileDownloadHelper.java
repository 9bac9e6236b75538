/*
 * Downloads files by URL into subdirectories under the app's storage root and reports start,
 * completion and failure to a callback. init must run first: it stores the application context and
 * root directory in statics and sets up the FileDownloader library, and the instance methods
 * depend on all three. The single lazily created instance holds the storage path type, so a
 * setStoragePathType call changes where every caller's files are listed, checked and saved.
 * getFilePath is the one place a target path is derived, and existFile and download both use it,
 * so a file that is already present is found at the same path a download would write to.
 */
package com.obroto.common.util;

import android.content.Context;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.valsanex.permission.PermissionUtils;
import com.valsanex.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.comparator.NameFileComparator;

public class FileDownloadHelper {
    public static final String TAG = "FileDownloadHelper";

    public static final String STORAGE_PATH_DEFAULT = "STORAGE_PATH_DEFAULT";
    public static final String STORAGE_PATH_DOWNLOAD = "STORAGE_PATH_DOWNLOAD";

    /**
     * Must be one of the two path constants; any other value makes getStorageDirectory return
     * null.
     */
    private String mStoragePathType = STORAGE_PATH_DEFAULT;

    public interface FileDownloadHelperListener {
        void onStarted();
        void onCompleted(String filePath);
        void onFailed(Throwable e);
    }

    private static Context APP_CONTEXT;
    private static String sRootDirectory;

    private static FileDownloadHelper sInstance;
    /**
     * The statics set here are read later by the instance methods; methods used before init see a
     * null root directory and context.
     */
    public static void init(Context context, String rootDirectory) {
        APP_CONTEXT = context;
        sRootDirectory = rootDirectory;
        FileDownloader.setup(context);
    }

    public static FileDownloadHelper getInstance() {
        if (sInstance == null) {
            sInstance = new FileDownloadHelper();
        }

        return sInstance;
    }

    private FileDownloadHelper() {
    }

    public File[] getFileList() {
        // Lists the current storage directory sorted by file name with the case-sensitive
        // commons-io name comparator.
        return StorageUtils.getFileList(getStorageDirectory(), NameFileComparator.NAME_COMPARATOR);
    }

    public void setStoragePathType(String storagePathType) {
        mStoragePathType = storagePathType;
    }

    public File getStorageDirectory() {
        // Both branches pass the same root directory; only the StorageUtils method chosen differs.
        if (mStoragePathType.equals(STORAGE_PATH_DEFAULT)) {
            return StorageUtils.getStorageDirectory(sRootDirectory);
        } else if (mStoragePathType.equals(STORAGE_PATH_DOWNLOAD)) {
            return StorageUtils.getDownloadStorageDirectory(sRootDirectory);
        }
        return null;
    }

    public boolean existFile(String dir, String url) {
        String filePath = getFilePath(dir, url);

        File file = new File(filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public String getFilePath(String dir, String url) {
        String name = StorageUtils.getNameFromUrl(url);
        // The file name comes from the URL, and dir is a subdirectory: with storage directory /s,
        // dir img and a URL naming a.png, the result is /s/img/a.png.
        return getStorageDirectory() + File.separator + dir + File.separator + name;
    }

    public void download(String dir, final String url, final FileDownloadHelperListener fileDownloadHelperListener) {
        final String path = getFilePath(dir, url);

        // 파일 있으면 바로 완료 처리
        File file = new File(path);
        // An existing file completes at once and synchronously, with no onStarted call and no
        // permission request.
        if (file.exists()) {
            Log.d(TAG, "file exist : " + url);
            fileDownloadHelperListener.onCompleted(path);
            return;
        }

        // 권한 필요
        PermissionUtils.PermissionListener listener = new PermissionUtils.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Log.d(TAG, "download start : " + url);
                // onStarted fires before the task is created, so the caller gets it even when the
                // download later fails.
                fileDownloadHelperListener.onStarted();
                FileDownloader.getImpl().create(url)
                        .setPath(path)
                        .setListener(new FileDownloadListener() {
                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                Log.d(TAG, "download completed : " + path);
                                // Reports the precomputed path, the same one passed to setPath for
                                // the library to write to.
                                fileDownloadHelperListener.onCompleted(path);
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                e.printStackTrace();
                                // paused and warn are left empty, so from the caller's view only
                                // completed and error end a request.
                                fileDownloadHelperListener.onFailed(e);
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                            }
                        }).start();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            }
        };

        // Uses the application context stored by init rather than an activity.
        PermissionUtils.writeExternalStorage(APP_CONTEXT, listener);
    }

}
