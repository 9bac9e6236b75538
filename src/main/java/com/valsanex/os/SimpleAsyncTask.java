/*
 * Runs a Callback through an AsyncTask after an optional delay: execute posts a Runnable on a
 * Handler for the calling thread, and that Runnable builds and starts an InnerSyncTask wrapping
 * the callback. The task calls onPreExecute, then doInBackground on a worker thread, then
 * onPostExecute, and hands any exception from the last two to onException.
 */
package com.valsanex.os;

import android.os.AsyncTask;
import android.os.Handler;

public class SimpleAsyncTask {

    public SimpleAsyncTask() {

    }

    /**
     * Same as the two-argument form with a delay of zero.
     */
    public static void execute(final Callback callback) {
        execute(callback, 0);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, normally the main thread; the task is built and started postDelay milliseconds
     * later on that thread.
     */
    public static void execute(final Callback caller, int postDelay) {
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        new InnerSyncTask(caller).execute();
                    }
                }
            , postDelay);
    }

    public interface Callback {

        void onPreExecute();
        void doInBackground() throws Exception;
        void onPostExecute() throws Exception;
        void onException(Exception e);

    }

    /**
     * Supplies empty onPreExecute and onException, so subclasses only have to write doInBackground
     * and onPostExecute.
     */
    public static abstract class SimpleCallback implements Callback {

        public SimpleCallback() {
        }

        public void onPreExecute() {}
        public void onException(Exception e) {}

    }

    private static class InnerSyncTask extends AsyncTask<Void, Void, Void> {

        Callback mCaller;

        public InnerSyncTask(Callback caller) {
            super();
            mCaller = caller;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mCaller.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mCaller.doInBackground();
            } catch (Exception e) {
                mCaller.onException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                mCaller.onPostExecute();
            } catch (Exception e) {
                mCaller.onException(e);
            }
        }

    }

}
