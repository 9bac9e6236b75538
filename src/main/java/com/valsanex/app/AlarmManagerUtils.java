package com.valsanex.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

public class AlarmManagerUtils {

    private static final String TAG = "AlarmManagerUtils";

    /**
     * @param context App context
     * @param triggerAtMillis time in milliseconds that the alarm should first
     * go off, using the appropriate clock (depending on the alarm type).
     * @param intervalMillis interval in milliseconds between subsequent repeats
     * of the alarm.
     * @param pendingIntent Action to perform when the alarm goes off;
     * typically comes from {@link PendingIntent#getBroadcast IntentSender.getBroadcast()}.
     */
    public static void setRepeatAlarm(Context context, long triggerAtMillis, long intervalMillis, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device. An alarm due while asleep fires
        // at the next wake. Repeats are inexact on newer platforms.
        alarmManager.setRepeating(AlarmManager.RTC, triggerAtMillis, intervalMillis, pendingIntent);
    }

    /**
     * @param context App context
     * @param pendingIntent Action to perform when the alarm goes off;
     */
    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Removes every alarm whose intent matches by Intent.filterEquals. Extras are not
        // compared.
        alarmManager.cancel(pendingIntent);
    }

}
