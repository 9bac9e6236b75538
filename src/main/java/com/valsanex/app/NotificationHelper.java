package com.valsanex.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

/**
 * Wraps one shared NotificationCompat.Builder. Each setter changes it, so show() carries every
 * setting made so far.
 */
public class NotificationHelper {

    private static final int NOTIFICATION_ID = 0;
    private static final String ACTION_REMOVE_NOTIFICATION = "ACTION_REMOVE_NOTIFICATION";

    private NotificationCompat.Builder builder;

    private Context mContext;

    private NotificationManager mNotificationManager;

    //id of the last shown notification
    private int mId;

    /**
     * @param smallIconId  smallIconId and largeIconId both
     */
    public NotificationHelper(Context context, @DrawableRes int smallIconId) {
        // The same drawable serves as large and small icon. A colour of -1 leaves the accent
        // unset.
        this(context, smallIconId, smallIconId, -1);
    }

    /**
     * @param smallIconId  only smallIconId
     * @param colorId      accent color for the icon
     */
    public NotificationHelper(Context context, @DrawableRes int smallIconId, @ColorRes int colorId) {
        // A large icon of -1 skips the large bitmap.
        this(context, -1, smallIconId, colorId);
    }

    /**
     * @param largeIconId  having a large icon
     * @param colorId      accent color for the icon
     */
    public NotificationHelper(Context context, @DrawableRes int largeIconId, @DrawableRes int smallIconId, @ColorRes int colorId) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);

        // -1 marks an optional id as not given. 0 is not checked and is passed through.
        if (largeIconId != -1) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconId));
        }
        builder.setSmallIcon(smallIconId); // Status bar icon

        if (colorId != -1) {
            builder.setColor(ContextCompat.getColor(context, colorId)); // Notification icon background
        }

        // Defaults are normal priority, dismissable by the user, and removed when tapped.
        setStatus(NotificationCompat.PRIORITY_DEFAULT, false, true);
    }

    /**
     * Static so a notification can be removed by id without a helper instance.
     */
    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    public void setBuilder(String title, String text, String subText) {
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSubText(subText);
    }

    public void setBuilder(String title, String text, String subText, int number) {
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSubText(subText);
        builder.setNumber(number);
    }

    /**
     * Vibrate requires the VIBRATE permission.
     * <uses-permission android:name="android.permission.VIBRATE"/>
     *
     * @param vibrate apply defaults
     */
    public void setVibrate(boolean vibrate) {
        // DEFAULT_ALL turns on the default sound and lights as well as vibration. false clears all
        // three.
        builder.setDefaults(vibrate ? Notification.DEFAULT_ALL : 0);
    }

    /**
     * @param priority  notification priority
     * @param ongoing   So the user can't remove it
     * @param autoCance When the user taps the Notification from the status bar
     */
    public void setStatus(int priority, boolean ongoing, boolean autoCance) {
        builder.setPriority(priority);
        builder.setOngoing(ongoing);
        builder.setAutoCancel(autoCance);
    }

    public void setCustomContentView(RemoteViews remoteViews) {
        builder.setCustomContentView(remoteViews);
    }

    public void setOnClickPendingIntent(int viewId, Class cls) {
        setOnClickPendingIntent(viewId, cls, null);
    }

    public void setOnClickPendingIntent(int viewId, Class cls, Bundle bundle){
        Intent intent = makeIntent(cls, bundle);
        setOnClickPendingIntent(viewId, intent);
    }

    public void setOnClickPendingIntent(int viewId, Intent intent) {
        PendingIntent pendingIntent = makePendingIntentFromActivity(viewId, intent);
        setOnClickPendingIntent(viewId, pendingIntent);
    }

    public void setOnClickPendingIntentFromService(int viewId, Class cls, String action) {
        Intent intent = new Intent(mContext, cls);
        intent.setAction(action);
        PendingIntent pendingIntent = makePendingIntentFromService(intent);
        setOnClickPendingIntent(viewId, pendingIntent);
    }

    public void setOnClickPendingIntent(int viewId, PendingIntent pendingIntent) {
        // getContentView returns the view set by setCustomContentView, so that call must come
        // first.
        builder.getContentView().setOnClickPendingIntent(viewId, pendingIntent);
    }

    public Intent getActionViewIntent(String url) {
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start an activity from a non-activity context.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.setData(Uri.parse(url));
        return notificationIntent;
    }

    public void setContentIntent(Class cls) {
        setContentIntent(cls, null);
    }

    public void setContentIntent(Class cls, Bundle bundle) {
        Intent intent = makeIntent(cls, bundle);

        //CreatePendingIntentFromActivity
        PendingIntent pendingIntent = makePendingIntentFromActivity(0, intent);
        builder.setContentIntent(pendingIntent);
    }

    public void show() {
        show(NOTIFICATION_ID);
    }

    /**
     * The id is kept so cancel() removes the last one shown. Showing again with the same id
     * replaces it.
     */
    public void show(int id) {
        mId = id;
        // Builds the notification and issues it.
        mNotificationManager.notify(mId, builder.build());
    }

    public void cancel() {
        // Cancels the notification
        mNotificationManager.cancel(mId);
    }


    //private methods

    private Intent makeIntent(Class cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    private PendingIntent makePendingIntentFromActivity(int requestCode, Intent intent) {
        // With FLAG_UPDATE_CURRENT, intents that match by filterEquals under one request code share
        // one PendingIntent, and the newest extras replace the older ones. Each view passes its
        // id, so views keep their own extras; the content intent uses 0.
        return PendingIntent.getActivity(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent makePendingIntentFromService(Intent intent) {
        return PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
