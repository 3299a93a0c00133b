/*
 * Stand-in for the publisher's own library (not served by any registry).
 */
package com.meldaro.library.common.utils;

import android.os.AsyncTask;

public class AppUtils {

    /**
     * Runs the task on the shared thread pool, so several tasks may run at once.
     */
    @SafeVarargs
    public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task,
                                                              Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
