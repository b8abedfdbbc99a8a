package com.welrevan.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a Loader off the main thread. Every start runs doTaskInBackground on its own new thread,
 * then posts onTaskPostExecute with its result to the main looper, so start may be called from
 * any thread and again on the same instance.
 */
public class JHKAsyncTask {

    private static final String TAG = "JHKAsyncTask";

    private Loader mLoader;

    public interface Loader {
        Object doTaskInBackground(Object... args);
        void onTaskPostExecute(Object result);
        void onTaskCancelled();
    }

    public void setLoader(Loader loader) {
        mLoader = loader;
    }

    /**
     * The loader set at this call is used, even if setLoader changes it while the task runs.
     * An exception in doTaskInBackground is logged and onTaskPostExecute gets null.
     */
    public void start(final Object... args) {
        final Loader loader = mLoader;
        if (loader == null) {
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    result = loader.doTaskInBackground(args);
                } catch (Exception e) {
                    JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
                    JHKPrint.printError(TAG, e);
                }
                final Object postResult = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loader.onTaskPostExecute(postResult);
                    }
                });
            }
        }, TAG).start();
    }
}
