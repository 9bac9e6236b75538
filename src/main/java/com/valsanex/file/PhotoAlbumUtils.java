/*
 * Lets a host Activity or Fragment get a photo from the gallery or the camera, optionally passes
 * it through the system crop activity, and hands the final Uri to a CompletedListener. Callers
 * start with startCamera or startAlbum and must forward their onActivityResult calls here. The
 * request code sends each result either straight to the listener or into startCrop, and a crop
 * result is copied into the app cache before it is delivered. The capture and crop output Uris are
 * static, so every instance shares them between a launch and its result.
 */
package com.valsanex.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

public class PhotoAlbumUtils {
    private static String TAG = "PhotoAlbumUtils";

    /**
     * onActivityResult switches on these codes, and a crop's code is derived from its source:
     * camera 0 becomes 2 and album 1 becomes 3.
     */
    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_ALBUM = 1;
    public static final int REQUEST_CROP_CAMERA = 2;
    public static final int REQUEST_CROP_ALBUM = 3;

    /**
     * startCamera and startCrop set these and onActivityResult reads them later, so a second
     * launch before the first result arrives replaces the earlier Uri.
     */
    private static Uri mCaptureImageUri, mCropImageUri;

    /**
     * Holds the application context from either constructor, used for the content resolver, the
     * cache directory and the FileProvider authority.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * Only one of mActivity and mFragment is set, depending on the constructor, and
     * startActivityForResult uses whichever is non-null.
     */
    private Fragment mFragment;

    private File mImageFile;
    private File mCropImageFile;

    /**
     * These values are sent to the crop activity as its aspect ratio and are read only when
     * startCrop runs.
     */
    private int mAspectX;
    private int mAspectY;

    private boolean mCropped;

    private CompletedListener mCompletedListener;

    public interface CompletedListener {
        void onCompleted(Uri uri);
    }

    private static final String IMAGE_FILE_EXTENSION = ".jpg";

    /**
     * コンストラクタ
     *
     * @param activity          Activity
     * @param completedListener 完了リスナー
     * @param cropped           切り抜きを有効
     */
    public PhotoAlbumUtils(Activity activity, CompletedListener completedListener, boolean cropped) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        init(completedListener, cropped);
    }

    /**
     * コンストラクタ
     *
     * @param fragment          Fragment
     * @param completedListener 完了リスナー
     * @param cropped           切り抜きを有効
     */
    public PhotoAlbumUtils(Fragment fragment, CompletedListener completedListener, boolean cropped) {
        this.mFragment = fragment;
        this.mContext = fragment.getContext().getApplicationContext();
        init(completedListener, cropped);
    }

    /**
     * 初期化
     *
     * @param completedListener 完了リスナー
     * @param cropped           切り抜きを有効
     */
    private void init(CompletedListener completedListener, boolean cropped) {
        this.mCompletedListener = completedListener;
        this.mCropped = cropped;
        // The default ratio of 500 by 500 is a square. setCropSize can change it at any time
        // before a crop starts.
        setCropSize(500, 500);
    }

    /**
     * 切り抜きのアスペクト比を設定
     *
     * @param x アスペクト比x
     * @param y アスペクト比y
     */
    public void setCropSize(int x, int y) {
        mAspectX = x;
        mAspectY = y;
    }

    /**
     * OnActivityResultをコール
     *
     * @param requestCode リクエストコード
     * @param resultCode  結果コード
     * @param data        データ
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, and the listener is not called.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera writes to the Uri chosen in startCamera and reports no Uri back, so
                // the stored static Uri is used.
                Uri captureUri = mCaptureImageUri;
                if (mCropped) {
                    startCrop(requestCode, captureUri);
                } else {
                    mCompletedListener.onCompleted(captureUri);
                }
                break;
            case REQUEST_ALBUM:
                // The gallery returns the chosen image's Uri as the data of the result Intent.
                Uri albumUri = data.getData();
                if (mCropped) {
                    startCrop(requestCode, albumUri);
                } else {
                    mCompletedListener.onCompleted(albumUri);
                }
                break;
            case REQUEST_CROP_CAMERA:
                // After a camera crop the original capture is deleted, so only the cropped copy
                // remains, whereas an album pick keeps the picked image.
                deleteUri(mCaptureImageUri);
                // The crop output is copied into the cache directory and its public file deleted.
                // The listener gets a file Uri, or null if the copy failed.
                Uri cropCameraUri = duplicateUri(mCropImageUri);
                mCompletedListener.onCompleted(cropCameraUri);
                break;
            case REQUEST_CROP_ALBUM:
                Uri cropAlbumUri = duplicateUri(mCropImageUri);
                mCompletedListener.onCompleted(cropAlbumUri);
                break;
        }
    }

    /**
     * アルバムを開く
     */
    public void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("vnd.android.cursor.dir/image");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * カメラを開く
     */
    public void startCamera() {
        // The output Uri is created and stored before launch because the camera's result carries
        // no Uri.
        mCaptureImageUri = createCaptureUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N the capture Uri is a FileProvider content Uri, so the camera needs read
        // and write grants to write into it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureImageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 切り抜き画面を表示
     *
     * @param requestCode リクエストコード
     * @param copyUri     表示ターゲットUri
     */
    private void startCrop(int requestCode, Uri copyUri) {
        // Each crop gets a fresh timestamped file in public Pictures as its output, replacing the
        // static mCropImageUri.
        mCropImageUri = createCropUri();

        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later a file-scheme source is swapped for a MediaStore content Uri, which
            // may insert a new row. Content Uris from the gallery or the FileProvider pass through
            // unchanged.
            if (copyUri.getScheme().equals("file")) {
                copyUri = MediaStoreUtils.getImageContentUri(mContext, copyUri.getPath());
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The value -1 would remain only for codes other than camera and album, but
        // onActivityResult calls this method with just those two.
        int crop_requestCode = -1;
        switch (requestCode) {
            case REQUEST_CAMERA:
                crop_requestCode = REQUEST_CROP_CAMERA;
                break;
            case REQUEST_ALBUM:
                crop_requestCode = REQUEST_CROP_ALBUM;
                break;
        }

        intent.setDataAndType(copyUri, "image/*"); // データとタイプの設定
        intent.putExtra("aspectX", mAspectX); // アスペクト比X
        intent.putExtra("aspectY", mAspectY); // アスペクト比Y
        intent.putExtra("crop", true); // Trueにするとトリミングが可能
        intent.putExtra("scale", true); // Trueにすると縮小が可能
        intent.putExtra("return-data", false); // Falseにすると保存可能（原寸のIntentオブジェクトは返さない）
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImageUri); // 出力ファイルを指定
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // フォーマットを指定(JPEG)
        startActivityForResult(intent, crop_requestCode);
    }

    /**
     * アクティビティ呼び出しを隠ぺい
     *
     * @param intent      インテント
     * @param requestCode リクエストコード
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            mFragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Uriの内容をキャッシュディレクトリへコピーし、元のUriを削除する
     *
     * @param uri コピー元Uri
     * @return コピー先のFileUri
     */
    private Uri duplicateUri(Uri uri) {
        // _uri stays null if opening or copying fails, and the source is deleted either way
        // because deleteUri runs after the try.
        Uri _uri = null;
        try (InputStream input = mContext.getContentResolver().openInputStream(uri)) {
            // createTempFile puts a unique part between "photo" and ".jpg", so repeated crops do
            // not overwrite earlier copies.
            File output = File.createTempFile("photo", IMAGE_FILE_EXTENSION, mContext.getCacheDir());
            FileUtils.copyToFile(input, output);
            _uri = Uri.fromFile(output);
            Log.d(TAG, "duplicateUri :" + _uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        deleteUri(uri);

        return _uri;
    }

    /**
     * カメラ撮影したときに保存する画像のUriを生成する
     *
     * @return カメラ撮影したときに保存する画像のUri
     */
    public Uri createCaptureUri() {
        File outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!outputDir.exists()) outputDir.mkdir();
        // The timestamp goes down to the second, giving names like
        // capture_<yyyyMMdd>_<HHmmss>.jpg, so two calls within the same second produce the same
        // file name.
        String dateString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String outputFileName = "capture_" + dateString + IMAGE_FILE_EXTENSION;
        mImageFile = new File(outputDir, outputFileName);

        return getUriForFile(mImageFile);
    }

    /**
     * 切り取った画像のUriを生成する
     *
     * @return 切り取った画像のUri
     */
    private Uri createCropUri() {
        String outputFileName;
        File outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!outputDir.exists()) outputDir.mkdir();
        String dateString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        outputFileName = "crop_" + dateString + IMAGE_FILE_EXTENSION;
        mCropImageFile = new File(outputDir, outputFileName);
        // The crop output is a plain file Uri on every API level, unlike the capture Uri.
        return Uri.fromFile(mCropImageFile);

    }

    /**
     * FileUriを取得
     *
     * @param file ファイル
     * @return FileUri
     */
    private Uri getUriForFile(File file) {
        // Below N this returns a file Uri. From N it returns a FileProvider content Uri under the
        // authority packageName + ".provider", which must match a declared FileProvider.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return Uri.fromFile(mImageFile);
        else return FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
    }

    /**
     *  Uriの削除
     *
     * @param uri Uri
     */
    public void deleteUri(Uri uri) {
        Log.d(TAG, "deleteUri : " + uri.getPath());
        // Content Uris are deleted through the resolver, and any other scheme is treated as a
        // filesystem path whose file is removed if present.
        if (uri.getScheme().equals("content")) mContext.getContentResolver().delete(uri, null, null);
        else {
            File file = new File(uri.getPath());
            if (file.exists()) file.delete();
        }
    }

    /**
     * 存在するリクエストコードかチェック
     *
     * @param requestCode リクエストコード
     * @return コード存在チェック
     */
    public boolean existRequestCode(int requestCode) {
        // Lets a host's onActivityResult tell codes 0 to 3 apart from its own before forwarding
        // them here.
        switch (requestCode) {
            case REQUEST_CAMERA:
            case REQUEST_ALBUM:
            case REQUEST_CROP_CAMERA:
            case REQUEST_CROP_ALBUM:
                return true;
            default:
                return false;
        }
    }
}
