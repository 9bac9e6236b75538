/*
 * Robolectric tests for the system helpers: notifications, alarms, vibration, wake lock,
 * clipboard, soft keyboard, tap gestures, a background task, activity starts for result, camera
 * and album flows with cropping, media store lookups, image shrinking, storage paths, permissions
 * and the package check. Each helper is called as an app would call it, and its effect is read
 * back through the matching Robolectric shadow, such as the notification manager, the alarm
 * manager or the queue of started activities. The wake lock and gesture checks advance the main
 * looper's clock instead of sleeping. A content provider registered under the media authority
 * answers the media store queries, and a ContextWrapper with a chosen package name feeds the
 * package check.
 */
package com.valsanex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RemoteViews;

import com.obroto.booklog.R;
import com.valsanex.app.ActivityBuilder;
import com.valsanex.app.AlarmManagerUtils;
import com.valsanex.app.NotificationHelper;
import com.valsanex.content.ClipboardManagerHelper;
import com.valsanex.file.MediaStoreUtils;
import com.valsanex.file.PhotoAlbumUtils;
import com.valsanex.os.SimpleAsyncTask;
import com.valsanex.permission.PermissionUtils;
import com.valsanex.security.PackageCheck;
import com.valsanex.util.GestureDetectorUtils;
import com.valsanex.util.ImageUtils;
import com.valsanex.util.StorageUtils;
import com.valsanex.util.SystemUtils;
import com.valsanex.utils.KeyboardUtils;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void notificationsAlarmsVibrationAndWakeLock() {
        // The second argument is the small icon resource.
        NotificationHelper notice = new NotificationHelper(mApp, R.drawable.ic_menu_btn_add);
        notice.setBuilder("새 회차", "2화가 올라왔습니다", "북로그");
        notice.setContentIntent(Activity.class);
        // Posts the notification under id 5, which the shadow then looks up.
        notice.show(5);
        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(5);
        assertEquals("새 회차", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(shown.contentIntent);
        // cancel takes no id yet still removes the notification shown as 5, so the helper keeps
        // the id it showed.
        notice.cancel();
        assertNull(shadowOf(manager).getNotification(5));

        // two views that open one activity keep their own extras
        notice.setCustomContentView(new RemoteViews(mApp.getPackageName(), android.R.layout.simple_list_item_2));
        // Two bundles that differ only in their extras, for two clickable views that open the same
        // activity class.
        Bundle first = new Bundle();
        first.putString("episode", "1");
        Bundle second = new Bundle();
        second.putString("episode", "2");
        notice.setOnClickPendingIntent(android.R.id.text1, Activity.class, first);
        notice.setOnClickPendingIntent(android.R.id.text2, Activity.class, second);
        // FLAG_NO_CREATE only finds an existing PendingIntent. Finding one with request code text1
        // and extra 1 shows that each click used its view id as the request code, so the second
        // click did not replace the first one's extras.
        PendingIntent one = PendingIntent.getActivity(mApp, android.R.id.text1, new Intent(mApp, Activity.class), PendingIntent.FLAG_NO_CREATE);
        assertEquals("1", shadowOf(one).getSavedIntent().getStringExtra("episode"));

        PendingIntent pending = PendingIntent.getBroadcast(mApp, 0, new Intent("TICK"), 0);
        AlarmManager alarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        // The alarm starts at 1000 ms and repeats every hour, and the shadow reports that
        // interval.
        AlarmManagerUtils.setRepeatAlarm(mApp, 1000L, AlarmManager.INTERVAL_HOUR, pending);
        assertEquals(AlarmManager.INTERVAL_HOUR, shadowOf(alarms).getNextScheduledAlarm().interval);
        // Cancelling with the same PendingIntent leaves no alarm scheduled.
        AlarmManagerUtils.cancelAlarm(mApp, pending);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        ((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // With the ringer set to vibrate, alarm vibrates for 500 ms.
        SystemUtils.alarm(mApp);
        assertEquals(500, shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        PowerManager power = (PowerManager) mApp.getSystemService(Context.POWER_SERVICE);
        // The screen is marked not interactive before powerLock is called.
        shadowOf(power).setIsInteractive(false);
        SystemUtils.powerLock(mApp);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The lock is held right after powerLock and released once three seconds of main-looper
        // time have passed, so the release is a delayed task on that looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void clipboardKeyboardGesturesTasksAndActivityBuilder() throws Exception {
        // The helper is a singleton and is given its context through init before any listener is
        // added.
        ClipboardManagerHelper clipboard = ClipboardManagerHelper.getInstance();
        clipboard.init(mApp);
        ArrayList<String> pasted = new ArrayList<String>();
        // The text of each new clip is appended to pasted.
        clipboard.addPrimaryClipChangedListener(pasted::add);
        ClipboardManager manager = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("", "복사한 글"));
        manager.clearPrimaryClip();
        clipboard.removePrimaryClipChangedListener();
        manager.setPrimaryClip(ClipData.newPlainText("", "다른 글"));
        // Only the first clip arrived: clearing added nothing, and after removal the second clip
        // was not delivered.
        assertEquals(Arrays.asList("복사한 글"), pasted);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        InputMethodManager ime = (InputMethodManager) mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
        // true shows the soft keyboard for the field, and false hides it.
        KeyboardUtils.showKeyboard(field, true);
        assertTrue(shadowOf(ime).isSoftInputVisible());
        KeyboardUtils.showKeyboard(field, false);
        assertFalse(shadowOf(ime).isSoftInputVisible());

        boolean[] tapped = new boolean[1];
        // The helper feeds the view's touches to a GestureDetector. A single tap is confirmed only
        // after the double-tap timeout passes without a second tap.
        GestureDetectorUtils.setOnSingleTapConfirmed(field, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                tapped[0] = true;
                return true;
            }
        });
        long now = SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, make one tap.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Advancing past the double-tap timeout lets the detector confirm the single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        assertTrue(tapped[0]);

        StringBuilder steps = new StringBuilder();
        // An exception thrown in doInBackground goes to onException with its message, and
        // onPostExecute still runs after it.
        SimpleAsyncTask.execute(new SimpleAsyncTask.SimpleCallback() {
            @Override
            public void doInBackground() throws Exception {
                steps.append("background,");
                throw new IllegalStateException("no network");
            }

            @Override
            public void onPostExecute() {
                steps.append("post");
            }

            @Override
            public void onException(Exception e) {
                steps.append(e.getMessage()).append(",");
            }
        });
        // The task runs on another thread, so the test polls until post has been appended.
        assertTrue(com.obroto.booklog.StubServer.waitFor(() -> steps.toString().endsWith("post")));
        assertEquals("background,no network,post", steps.toString());

        Bundle extras = new Bundle();
        extras.putString("id", "9");
        // With request code 3, start is expected to use a start for result, and the bundle's
        // extras go into the intent.
        ActivityBuilder builder = new ActivityBuilder(activity, 3);
        builder.setBundle(extras);
        builder.start(Activity.class);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        assertEquals("9", started.intent.getStringExtra("id"));
    }

    @Test
    public void cameraAndCroppedAlbumGoThroughTheFileProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri[] done = new Uri[1];
        // as on a device, the public Pictures folder lies inside external storage
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // The last argument turns cropping off, so the camera result goes straight to the
        // callback.
        PhotoAlbumUtils camera = new PhotoAlbumUtils(activity, uri -> done[0] = uri, false);
        camera.startCamera();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a content URI from the app's FileProvider, not a file URI.
        assertEquals("com.obroto.booklog.provider", output.getAuthority());
        // No result data is needed, because the helper already knows the output URI it handed to
        // the camera.
        camera.onActivityResult(PhotoAlbumUtils.REQUEST_CAMERA, Activity.RESULT_OK, null);
        assertEquals(output, done[0]);

        PhotoAlbumUtils album = new PhotoAlbumUtils(activity, uri -> done[0] = uri, true);
        // 3 by 4 reaches the crop intent as its aspect extras.
        album.setCropSize(3, 4);
        album.startAlbum();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        // With cropping on, a picked image starts a crop for result instead of calling back.
        album.onActivityResult(PhotoAlbumUtils.REQUEST_ALBUM, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoAlbumUtils.REQUEST_CROP_ALBUM, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(4, crop.intent.getIntExtra("aspectY", 0));
        // The crop output is a file URI. Writing two bytes there does what the crop activity would
        // do.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(cropped.toPath(), new byte[] {7, 7});
        // On the crop result the file is moved: the old file is gone, and the callback receives a
        // file in the cache directory with the same bytes.
        album.onActivityResult(PhotoAlbumUtils.REQUEST_CROP_ALBUM, Activity.RESULT_OK, null);
        assertFalse(cropped.exists());
        assertEquals(activity.getCacheDir(), new File(done[0].getPath()).getParentFile());
        assertArrayEquals(new byte[] {7, 7}, Files.readAllBytes(new File(done[0].getPath()).toPath()));

        // existRequestCode recognises the helper's own request codes and rejects others, such as
        // 9.
        assertTrue(album.existRequestCode(PhotoAlbumUtils.REQUEST_CROP_CAMERA));
        assertFalse(album.existRequestCode(9));
        done[0] = null;
        // A cancelled result does not call back.
        album.onActivityResult(PhotoAlbumUtils.REQUEST_CAMERA, Activity.RESULT_CANCELED, null);
        assertNull(done[0]);
    }

    /** The media store: one image row, id 42, whatever is asked; it keeps the cursors it gave. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Each query adds its cursor here, so the test can count the queries and check that every
         * cursor was closed.
         */
        static final ArrayList<Cursor> sCursors = new ArrayList<Cursor>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are whatever the caller asks for: _id gets 42, and every other column
            // gets the path /x/a.jpg.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) row[i] = projection[i].equals("_id") ? (Object) 42 : "/x/a.jpg";
            cursor.addRow(row);
            sCursors.add(cursor);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void mediaStoreLookupsReadTheRowAndCloseTheirCursors() {
        // Registering under the media authority makes MediaStore URIs resolve to this provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The id 42 from the row is appended to the external images URI.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"),
                MediaStoreUtils.getMediaStoreImageList(activity).get(0));
        // Looking up the path yields the content URI for id 42.
        assertEquals("content://media/external/images/media/42", MediaStoreUtils.getImageContentUri(mApp, "/x/a.jpg").toString());
        // The two lookups made two queries, and both cursors were closed.
        assertEquals(2, MediaProvider.sCursors.size());
        for (Cursor cursor : MediaProvider.sCursors) assertTrue(cursor.isClosed());
    }

    @Test
    public void imagesShrinkAndFilesDescribeThemselves() throws Exception {
        Bitmap wide = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        // The longer side is capped at 1024 and the aspect ratio is kept: 2000 by 1000 scales by
        // 1024/2000 to 1024 by 512.
        Bitmap small = ImageUtils.resize(wide, 1024);
        assertEquals(1024, small.getWidth());
        assertEquals(512, small.getHeight());
        Bitmap fits = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        // A bitmap already within the limit is returned as the same object.
        assertTrue(fits == ImageUtils.resize(fits, 1024));
        // Every JPEG stream opens with the bytes FF D8, so this shows the output is JPEG.
        byte[] jpeg = IOUtils.toByteArray(ImageUtils.getByteArrayInputStream(small));
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        File png = new File(mApp.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Given a URI and a limit of 500, the helper reads the PNG, shrinks it and re-encodes it
        // as JPEG.
        jpeg = IOUtils.toByteArray(ImageUtils.getByteArrayInputStream(mApp, Uri.fromFile(png), 500));
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // A missing file gives null.
        assertNull(ImageUtils.getByteArrayInputStream(mApp, Uri.fromFile(new File(png.getParent(), "none.png")), 500));

        // The named download folder exists once the call returns.
        File dir = StorageUtils.getDownloadStorageDirectory("booklog");
        assertTrue(dir.isDirectory());
        File file = new File(dir, "a.txt");
        Files.write(file.toPath(), new byte[] {1});
        // The date is formatted as year-month-day hour:minute.
        assertTrue(new StorageUtils.FileDto(file).getDate().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // The name is the last path segment, percent-decoded.
        assertEquals("책 1.pdf", StorageUtils.getNameFromUrl("http://x.example/files/%EC%B1%85%201.pdf"));
    }

    @Test
    public void permissionsReportDeniedListAndPackageCheckRefusesStrangers() {
        ArrayList<String> result = new ArrayList<String>();
        PermissionUtils.PermissionListener listener = new PermissionUtils.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                result.add("granted");
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                result.addAll(deniedPermissions);
            }
        };
        // Only storage is granted, so the request for camera and storage reports just CAMERA as
        // denied.
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionUtils.writeExternalStorageCamera(mApp, listener);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), result);
        assertTrue(PermissionUtils.checkWriteExternalStorage(mApp));
        result.clear();
        // When every permission it asks for is granted, the listener receives granted.
        PermissionUtils.writeExternalStorage(mApp, listener);
        assertEquals(Arrays.asList("granted"), result);

        // The first package name passes, while the second makes checkPackages throw
        // ArithmeticException.
        PackageCheck.checkPackages(new Named(mApp, "com.obroto.reader"));
        try {
            PackageCheck.checkPackages(new Named(mApp, "com.copied.booklog"));
            fail();
        } catch (ArithmeticException expected) {
        }
    }

    /**
     * Reports a chosen package name and passes everything else to the wrapped application, so the
     * package check can be fed any name.
     */
    private static class Named extends ContextWrapper {
        private final String mName;

        Named(Context base, String name) {
            super(base);
            mName = name;
        }

        @Override
        public String getPackageName() {
            return mName;
        }
    }
}
