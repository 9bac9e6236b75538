/*
 * Measures elapsed wall-clock time from construction to stop() and compares it with an expected
 * duration given to the constructor.
 */
package com.valsanex.util;

public class TimerUtils {

    long mStartTime;
    long mEndTime;
    long mProgressMilliSeconds;

    long mElapsedMilliSeconds;
    long mDifferenceMilliSeconds;

    public TimerUtils(long milliSeconds) {
        mStartTime = System.currentTimeMillis();
        mProgressMilliSeconds = milliSeconds;
    }

    public TimerUtils stop() {
        mEndTime = System.currentTimeMillis();
        mElapsedMilliSeconds = mEndTime - mStartTime;
        difference();
        return this;
    }

    public void difference() {
        // Positive when stop() came before the expected duration ran out, e.g. 5000 expected and
        // 3200 elapsed gives 1800.
        mDifferenceMilliSeconds = mProgressMilliSeconds - mElapsedMilliSeconds;
    }

    public long getElapsedMilliSeconds() {
        return mElapsedMilliSeconds;
    }

    public long getDifferenceMilliSeconds() {
        return mDifferenceMilliSeconds;
    }

}
