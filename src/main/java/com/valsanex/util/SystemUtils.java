/*
 * Wakes the screen and alerts the user according to the device's ringer mode. alarm picks between
 * a half-second vibration, silence or the default notification sound, while powerLock briefly
 * turns the screen on only when it is off.
 */
package com.valsanex.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;

public class SystemUtils {

    @SuppressWarnings("deprecation")
    public static void powerLock(Context context) {
        PowerManager powermanager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        final PowerManager.WakeLock wakelock = powermanager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "");
        // The lock is taken only while the screen is off, and a delayed task on the calling
        // thread's Looper releases it after 3 seconds; ON_AFTER_RELEASE keeps the screen lit a
        // little longer after release.
        if(!powermanager.isScreenOn()) {
            wakelock.acquire();
            Handler handler = new Handler();
            handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        wakelock.release();
                    }
                },3 * 1000);
            }
    }

    public static void ringtone(Context context) {
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(context, notification);
        r.play();
    }

    public static void vibrate(Context context, int time){
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(time);
    }

    public static void alarm(Context context){
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        switch ( audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_VIBRATE:
                SystemUtils.vibrate(context, 500);
                break;
            case AudioManager.RINGER_MODE_SILENT:
                break;
            // Any mode other than vibrate or silent, normally RINGER_MODE_NORMAL, plays the
            // notification tone.
            default:
                SystemUtils.ringtone(context);
                break;
        }
    }
}
