/*
 * Finds images in the shared external image collection of MediaStore and returns content Uris for
 * them. One method lists every image, newest first, and the other maps a file path to a content
 * Uri, inserting a new row when the path is not indexed yet but the file exists. Both build item
 * Uris by appending the numeric _ID to the collection Uri, and both are static with no shared
 * state.
 */
package com.valsanex.file;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class MediaStoreUtils {

    /**
     * MediaStoreから画像データリストを取得
     *
     * @param activity アクティビティ
     * @return 画像データリスト
     */
    public static ArrayList<Uri> getMediaStoreImageList(Activity activity) {
        ArrayList<Uri> imageList = new ArrayList<>();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] filter = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns._ID};
        // Sorting on DATE_ADDED descending puts the most recently added image at index 0 of the
        // result.
        Cursor cursor = activity.getContentResolver().query(uri, filter, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
        int fileColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
        while (cursor.moveToNext()) {
            cursor.getString(fileColumn);
            int id = cursor.getInt(idColumn);
            // Each item Uri is the collection Uri plus the row id, so id 42 gives the collection
            // path followed by /42.
            imageList.add(Uri.withAppendedPath(uri, id + ""));
        }
        cursor.close();

        return imageList;
    }

    /**
     * FileプロパイダのUriをContentProviderから取得する
     *
     * @param context   コンテキスト
     * @param mediaPath 取得したい画像のファイルパス
     * @return MediaStoreに無く、ファイルも存在しない場合、nullを返す
     */
    public static Uri getImageContentUri(Context context, String mediaPath) {
        // Only rows whose stored DATA path equals mediaPath exactly match, and only _ID is
        // fetched.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{mediaPath}, null);

        // A null cursor or an empty result falls through to the insert branch.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), id + "");
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // An unindexed path that exists on disk gets a new row holding only DATA, and the Uri
            // the resolver returns for that row is the result.
            if (new File(mediaPath).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, mediaPath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
