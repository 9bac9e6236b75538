/*
 * Date helpers built on SimpleDateFormat, with "yyyy/MM/dd" as the default pattern, plus day
 * counts measured from or to the current time. Each call creates its own formatter, so no
 * formatter is shared between threads. Day and hour counts divide raw millisecond differences, so
 * results are cut toward zero and are not calendar-day counts.
 */
package com.obroto.booklog.common.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils
{
    private static final String pattern = "yyyy/MM/dd";
    /**
     * Seconds in a 365-day year: 365 × 86,400 = 31,536,000.
     */
    public static int ONE_YEAR = 31536000;

    public static Date toDate(String dateString)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        try
        {
            // Text that cannot be parsed gives the current moment instead of an error, so a bad
            // string looks like now to the caller.
            return sdf.parse(dateString);
        }
        catch (ParseException e)
        {
            return new Date();
        }
    }

    public static String toString(long dateMills)
    {
        return toString(new Date(dateMills));
    }

    public static String toString(Date date)
    {
        return toString(date, pattern);
    }

    public static String toString(Date date, String pattern)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static int getTodayCount(Date fromDate)
    {
        Date toDate = new Date();

        long diff = toDate.getTime() - fromDate.getTime();
        // Whole days since fromDate, cut toward zero. For example, 36 hours ago gives 1, and a
        // date up to one day in the future gives 0.
        return (int) (diff / (24 * 60 * 60 * 1000));
    }

    public static Date getYesterday()
    {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -1);

        return cal.getTime();
    }

    public static int getYear()
    {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR);
    }

    /**
     * 지정한 날짜까지 남은 일수
     *
     * @param putTime
     */
    public static int getRemainDay(Date putTime)
    {
        Calendar now = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();

        now.setTime(new Date());    // 현재 시간
        start.setTime(now.getTime());
        end.setTime(putTime);

        long remain = end.getTime().getTime() - start.getTime().getTime();
        // The +1 makes a target later today count as 1 day. For example, 30 hours ahead: 30/24
        // becomes 1, plus 1 gives 2.
        return (int) (remain / (1000 * 24 * 60 * 60)) + 1;
    }

    /**
     * 현재 시간부터 지정한 시간까지 남은 시간
     * @param crermillis
     */
    public static String getRemainTime(long crermillis)
    {
        Calendar end = Calendar.getInstance();
        Calendar start = Calendar.getInstance();

        end.setTime(new Date(crermillis));
        start.setTime(new Date());    // 현재 시간

        long remain = end.getTime().getTime() - start.getTime().getTime();

        int _min = 60 * 1000; // if you want to get in minute
        int _hour = 60 * 60 * 1000; // if you want to get in hour
        int _day = 24 * 60 * 60 * 1000; // if you want to get in day

        String result = "";

       // A past time makes remain negative and falls into this branch, giving for example "-5분"
       // for five minutes ago.
       if( remain < _hour ) {
           // 시간이 1시간 미만이면
            long rmin = remain / _min;
           result = rmin + "분";
        }
       // 1시간 이상, 1일 미만
       else if( remain < _day) {
            // Hours are cut down, so 90 minutes left gives "1시간".
            long rhour = remain / _hour;
           result =  rhour + "시간";
       }
       // 1일 이상
       else {
           long rday = remain / _day;
           result =  rday + "일";
       }
        return result;
    }

    public static boolean isGraterThan(long millis, int afterDate)
    {
        long nowMillis = new Date().getTime();
        // 24L forces long arithmetic, so a large afterDate does not overflow int. For example,
        // afterDate 2 means more than 172,800,000 ms have passed since millis.
        if (nowMillis - millis > (afterDate * 24L * 60 * 60 * 1000))
            return true;

        return false;
    }
}
