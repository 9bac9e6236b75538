/*
 * Requests Android runtime permissions through the TedPermission library and also checks them
 * directly. permissions() wraps the caller's PermissionListener in the library's listener type,
 * which forwards the grant and denial callbacks unchanged, and then starts the library check. The
 * write-storage helpers pass fixed permission strings to it. checkPermission answers at once,
 * without prompting the user.
 */
package com.valsanex.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class PermissionUtils {

    public static void writeExternalStorage(Context context, PermissionListener listener) {
        permissions(context, listener, PERMISSION_WRITE_EXTERNAL_STORAGE);
    }

    public static void writeExternalStorageCamera(Context context, PermissionListener listener) {
        permissions(context, listener, PERMISSION_WRITE_EXTERNAL_STORAGE, PERMISSION_CAMERA);
    }

    /**
     * The permissions varargs go to the library as given; the outcome arrives later through
     * permissionListener, not as a return value.
     */
    public static void permissions(Context context, final PermissionListener permissionListener, String... permissions) {
        com.gun0912.tedpermission.PermissionListener listener = new com.gun0912.tedpermission.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                permissionListener.onPermissionGranted();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                permissionListener.onPermissionDenied(deniedPermissions);
            }
        };
        TedPermission.with(context)
                .setPermissionListener(listener)
                .setPermissions(permissions)
                .check();
    }

    /**
     * Any result other than PERMISSION_DENIED counts as granted.
     */
    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_DENIED;
    }

    public static boolean checkWriteExternalStorage(Context context) {
        return checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Permission names that writeExternalStorage and writeExternalStorageCamera pass to
     * permissions().
     */
    public static String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static String PERMISSION_CAMERA = "android.permission.CAMERA";

    /**
     * App-side callback that permissions() forwards the library's grant or denial result to.
     */
    public interface PermissionListener {
        void onPermissionGranted();
        void onPermissionDenied(ArrayList<String> deniedPermissions);
    }

}
