package com.lordavia.doutu.util;

import android.os.AsyncTask;

public class AsyncTaskUtil {
    /**
     * Runs the task on the thread pool, so it does not queue behind other AsyncTasks.
     */
    public static <Params> void execute(AsyncTask<Params, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
