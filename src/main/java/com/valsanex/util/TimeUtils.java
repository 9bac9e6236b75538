/*
 * Computes epoch-millisecond boundaries in the device's default time zone: the start of a day,
 * hour or minute, optionally shifted by whole days, plus whole-day differences. Every public
 * helper funnels into getTime, which shifts the date before truncating the lower fields.
 */
package com.valsanex.util;

import java.util.Calendar;

public class TimeUtils {

    public static enum Type {
        ZERO_OCLOCK, ZERO_MINUTE, ZERO_SECOND;
    }

    //1 day = 24 hours = 24*60*60*1000*1ms
    public static long SECOND = 1000;
    public static long MINUTE = 60 * SECOND;
    public static long HOUR = 60 * MINUTE;
    public static long DAY = 24 * HOUR;

    public static long getNextTimeZeroOclock() {
        long timeMillis = System.currentTimeMillis();
        return getTimeZeroOclock(timeMillis, 1);
    }

    public static long getCurrentTimeZeroOclock() {
        long timeMillis = System.currentTimeMillis();
        return getTimeZeroOclock(timeMillis);
    }

    public static long getCurrentTimeZeroMinute() {
        long timeMillis = System.currentTimeMillis();
        // Day offset 0 with ZERO_MINUTE yields the start of the current hour, e.g. 15:42:10.500
        // becomes 15:00:00.000.
        return getTime(timeMillis, 0, Type.ZERO_MINUTE);
    }

    /**
     * 오늘 0시 0분 0초
     */
    public static long getTimeZeroOclock(long timeMillis) {
        return getTimeZeroOclock(timeMillis, 0);
    }

    /**
     * @param addDay
     *            1 & Today : 내일 0시 0분 0초
     *            -1 & Today : 어제 0시 0분 0초
     */
    public static long getTimeZeroOclock(long timeMillis, int addDay) {
        return getTime(timeMillis, addDay, TimeUtils.Type.ZERO_OCLOCK);
    }

    public static long getTime(long timeMillis, int addDay, Type type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Days are added before truncation, so addDay 1 at 15:42 on the 31st rolls into the next
        // month and then resets to 00:00:00.000 there.
        calendar.add(Calendar.DATE, addDay);

        if (type == Type.ZERO_OCLOCK) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else if (type == Type.ZERO_MINUTE) {
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        } else if (type == Type.ZERO_SECOND) {
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Number of whole days between the two times.
     */
    public static int getDDay(long timeMillis, long beforeTimeMillis) {
        // Integer division truncates toward zero: 36 hours apart gives 1, and a timeMillis earlier
        // than beforeTimeMillis gives a negative or zero count.
        return (int) ((timeMillis - beforeTimeMillis) / DAY);
    }
}
